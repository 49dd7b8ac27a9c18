/*
 * Yes-or-no check against a Board; SwapAction's test also arms a swap when true.
 */
package game.chain;

import app.battle.Board;

public interface ActionCondition {
    boolean test(Board board);
}

/*
 * A swap of two columns on one row that doubles as a condition. test checks the live board and
 * accepts when at least one side holds a real square and every filled side's actor is missing or
 * idle. On success it writes the swap's coordinates to the board and sets swapPending.
 */
package game.chain;

import com.badlogic.gdx.scenes.scene2d.Actor;

import simulator.BoardSimulator;
import simulator.SquareType;

import app.battle.Board;
import app.battle.SquareGrid;

public final class SwapAction implements ActionCondition {
    public final int fromX;
    public final int toX;
    public final int row;

    public SwapAction(int fromX, int toX, int row) {
        this.fromX = fromX;
        this.toX = toX;
        this.row = row;
    }

    @Override
    public final boolean test(final Board board) {
        boolean match = false;
        // Columns must lie in 0..5 and the row must not be negative.
        if (this.row >= 0 && this.fromX >= 0 && this.toX >= 0 && this.fromX < 6 && this.toX < 6) {
            BoardSimulator sim = board.grid;
            // A side takes part in the swap only if it holds a real square.
            boolean fromFilled = !sim.squareAt(this.fromX, this.row).equals(SquareType.SQ_EMPTY)
                    && !sim.squareAt(this.fromX, this.row).equals(SquareType.SQ_EXPLODE);
            boolean toFilled = !sim.squareAt(this.toX, this.row).equals(SquareType.SQ_EMPTY)
                    && !sim.squareAt(this.toX, this.row).equals(SquareType.SQ_EXPLODE);
            SquareGrid tiles = board.tiles;
            Actor c1 = tiles.getSquare(this.fromX, this.row);
            Actor c2 = tiles.getSquare(this.toX, this.row);
            // Any filled side whose actor still has actions blocks the swap, and swapping two
            // empty or exploded squares is refused.
            if ((!fromFilled || c1 == null || c1.getActions().size <= 0)
                    && (!toFilled || c2 == null || c2.getActions().size <= 0)
                    && (fromFilled || toFilled)) {

                match = true;
            }
        }
        if (match) {
            // from becomes the last position and to the current one, on the same row.
            board.lastXi = this.fromX;
            board.lastYi = this.row;
            board.curXi = this.toX;
            board.curYi = this.row;
            board.swapPending = true;
        }
        return match;
    }

    @Override
    public final String toString() {
        return "SingleAction{[" + this.fromX + ", " + this.row + "]->[" + this.toX + "," + this.row + "]}";
    }
}

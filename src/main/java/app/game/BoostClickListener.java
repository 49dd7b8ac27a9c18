/*
 * Sets the screen's battle board to its boost speed on click. The board is read from the screen at
 * click time, so a replaced battle board is the one boosted.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BoostClickListener extends ClickListener {

    public final BattleScreen screen;

    public BoostClickListener(BattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.battle.scroll.speed = screen.battle.boostSpeed;
    }
}

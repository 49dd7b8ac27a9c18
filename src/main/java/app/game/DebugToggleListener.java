package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Listener to toggle debug mode as button action. Turn on by clicking hero. */
public final class DebugToggleListener extends ClickListener {

    public final BattleScreen screen;

    public DebugToggleListener(BattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Prints the grid on every click, even when the mode is neither 1 nor 6.
        System.out.println(screen.battle.grid.toString());

        // toggle between modes 1 and 6
        switch(screen.battle.mode) {
        case 1:
            screen.battle.mode = 6;
            break;

        case 6:
            screen.battle.mode = 1;
            break;

        // Any other mode is left unchanged, so the toggle works only between 1 and 6.
        default:
            break;
        }
    }

}

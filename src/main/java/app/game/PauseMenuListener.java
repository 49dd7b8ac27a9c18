/*
 * Each click builds a new SettingsScreen and pushes it over the BattleScreen this listener was
 * given. BattleScreen attaches one of these listeners to its gear button.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Button action listener that opens pause menu. */
public final class PauseMenuListener extends ClickListener {

    public final BattleScreen screen;

    public PauseMenuListener(BattleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SettingsScreen dialog = new SettingsScreen();
        screen.pushScreen(dialog);
    }

}

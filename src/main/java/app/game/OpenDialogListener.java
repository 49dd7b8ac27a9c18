/*
 * On each click, creates a new SettingsScreen and pushes it onto the VsAiScreen it was given, so
 * every click opens a separate settings instance.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class OpenDialogListener extends ClickListener {

    public final VsAiScreen state;

    public OpenDialogListener(VsAiScreen state) {
        this.state = state;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SettingsScreen dialog = new SettingsScreen();
        state.pushScreen(dialog);
    }

}

/*
 * Quit button handler: it plays the click, then calls Gdx.app.exit, which schedules shutdown
 * rather than stopping at once.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class QuitClickListener extends ClickListener {
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        Assets.soundManager.playClick();
        Gdx.app.exit();
    }
}

/*
 * Main-menu click handler. It sets mode 1 and menu state 3, pushes a new MenuScreen onto the
 * owner, and plays the click sound.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class VsAiClickListener extends ClickListener {
    public final MainMenuScreen owner;

    public VsAiClickListener(MainMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // These are the same globals ExploreClickListener sets, except menuState is 3 here instead
        // of 1.
        Assets.mode = 1;
        Assets.menuState = 3;
        MenuScreen screen = new MenuScreen();
        this.owner.pushScreen(screen);
        Assets.soundManager.playClick();
    }
}

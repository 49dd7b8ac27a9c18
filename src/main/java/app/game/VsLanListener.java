/*
 * Play-submenu handler for LAN play. It sets Assets.mode to 1 and Assets.menuState to 3 before
 * pushing a MultiplayerMenuScreen, then plays the click sound.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class VsLanListener extends ClickListener {
    public final MainMenuScreen screen;

    public VsLanListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked( InputEvent event,  float x,  float y) {
        Assets.mode = 1;
        Assets.menuState = 3;
        this.screen.pushScreen(new MultiplayerMenuScreen());
        Assets.soundManager.playClick();
    }
}

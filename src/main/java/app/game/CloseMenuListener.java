/*
 * Back-button handler for the main menu's Play submenu. It refills the shared menu table with the
 * top-level mode buttons through fillModeButtons, then plays the click sound.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CloseMenuListener extends ClickListener {
    public final MainMenuScreen screen;
    public final Table menuTable;

    public CloseMenuListener(MainMenuScreen screen, Table menuTable) {
        this.screen = screen;
        this.menuTable = menuTable;
    }

    @Override
    public final void clicked( InputEvent event,  float x,  float y) {
        // fillModeButtons clears the table first, which discards the submenu buttons, including
        // the back button that owns this listener.
        this.screen.fillModeButtons(this.menuTable);
        Assets.soundManager.playClick();
    }
}

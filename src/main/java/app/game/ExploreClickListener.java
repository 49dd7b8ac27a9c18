/*
 * Main-menu click handler. It sets mode 1 and menu state 1, pushes a new LevelSelectScreen onto
 * the owner, and plays the click sound.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ExploreClickListener extends ClickListener {
    public final MainMenuScreen owner;

    public ExploreClickListener(MainMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Go to level select screen
        Assets.mode = 1;
        // Mode 1 is the value that LevelEntryClickListener and GameOverScreen test when choosing
        // BattleScreen over PuzzleScreen.
        Assets.menuState = 1;
        LevelSelectScreen screen = new LevelSelectScreen();
        this.owner.pushScreen(screen);
        Assets.soundManager.playClick();
    }
}

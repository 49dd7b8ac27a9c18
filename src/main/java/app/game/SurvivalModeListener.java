/*
 * Play-submenu handler for Survival. It plays a click, sets Assets.menuState and Assets.mode both
 * to 1, then pushes a RankingScreen whose GO button starts the battle.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SurvivalModeListener extends ClickListener {
    public final MainMenuScreen screen;

    public SurvivalModeListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked( InputEvent event,  float x,  float y) {
        Assets.soundManager.playClick();
        Assets.menuState = 1;
        Assets.mode = 1;
        RankingScreen ranking = new RankingScreen();
        this.screen.pushScreen(ranking);
    }
}

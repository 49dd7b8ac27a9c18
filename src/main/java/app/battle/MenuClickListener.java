/*
 * Click handler that plays the click sound and leaves the vs-AI screen for the main menu, whatever
 * state the round is in.
 */
package app.battle;

import app.game.VsAiScreen;
import app.game.MenuScreen;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.core.Assets;

public final class MenuClickListener extends ClickListener {
	public final BaseScreen screen;
	
	public MenuClickListener(VsAiScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Assets.soundManager.playClick();
		screen.replaceScreen(new MenuScreen());
	}
	
}

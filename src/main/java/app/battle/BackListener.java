/*
 * Click handler for the result dialog's Back button: it plays the click sound and replaces the
 * given game screen with a new multiplayer menu screen.
 */
package app.battle;

import app.game.GameScreen;
import app.game.MultiplayerMenuScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.core.Assets;

public final class BackListener extends ClickListener {
	public final GameScreen screen;
	
	public BackListener (GameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		Assets.soundManager.playClick();
		screen.replaceScreen(new MultiplayerMenuScreen());
	}
}

/*
 * On a click, builds a new SettingsScreen and hands it to the puzzle screen's pushScreen.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PauseClickListener extends ClickListener 
{
	public final PuzzleScreen screen;

	public PauseClickListener(PuzzleScreen screen) 
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) 
	{
		SettingsScreen nextScreen = new SettingsScreen();
		screen.pushScreen(nextScreen);
	}
}

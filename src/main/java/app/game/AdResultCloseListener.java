/*
 * Click handler for a popup's close button: it removes the given popup table and, only when
 * loadOnClose is true, makes the puzzle screen load its solution.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class AdResultCloseListener extends ClickListener 
{
	public final Table popup;
	public final boolean loadOnClose;

	public final PuzzleScreen screen;

	public AdResultCloseListener(PuzzleScreen screen, Table popup, boolean loadOnClose) 
	{
		this.screen = screen;
		this.popup = popup;
		this.loadOnClose = loadOnClose;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) 
	{
		popup.remove();
		if(loadOnClose)
			screen.loadSolution();
	}	
}

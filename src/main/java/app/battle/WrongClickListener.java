/*
 * Click listener that only logs an error under the "board" tag; PuzzleBoard hands it to its
 * SquareGrid.
 */
package app.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class WrongClickListener extends ClickListener
{
	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		Gdx.app.error("board", "wrong click listener called.");
	}
}

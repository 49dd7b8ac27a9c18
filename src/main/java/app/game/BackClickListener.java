/*
 * Forwards a click to the puzzle screen's goBack, so a toolbar button can leave the screen without
 * holding its own logic.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BackClickListener extends ClickListener 
{
    public final PuzzleScreen screen;

    public BackClickListener(PuzzleScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) 
    {
        screen.goBack();
    }	
}

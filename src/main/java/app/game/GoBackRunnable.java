/*
 * Runnable calling the puzzle screen's goBack, letting a delayed stage action leave the screen.
 */
package app.game;

public final class GoBackRunnable implements Runnable 
{
	public final PuzzleScreen screen;

	public GoBackRunnable(PuzzleScreen screen) 
	{
		this.screen = screen;
	}

	@Override
	public void run() 
	{
		screen.goBack();
	}
	
}

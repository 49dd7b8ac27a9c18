package app.game;

/**
 * Leaves the puzzle screen after the delay set by the level complete screen.
 */
public final class RestoreHeroRunnable implements Runnable 
{
	public final GameScreen2 screen;

	public RestoreHeroRunnable(GameScreen2 screen) 
	{
		this.screen = screen;
	}

	@Override
	public void run() 
	{
		screen.goBack();
	}
	
}

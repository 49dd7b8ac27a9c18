/*
 * Handles taps on the idle hero of the puzzle screen by offering the stored solution. If the
 * solution was already shown or the pro setting is on, it loads the solution at once. Otherwise it
 * builds a popup offering to buy pro or watch an ad. Each of the two buttons gets a listener
 * holding the screen and the popup, so that listener can close the popup itself.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.core.Assets;

public final class HeroClickListener extends ClickListener 
{
	public final PuzzleScreen screen;

	public HeroClickListener(PuzzleScreen screen) 
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) 
	{
		// Stops on a null solution, which loadSolution would try to split, and on one already
		// loaded, so the steps are not queued twice.
		if(screen.solution==null || screen.solutionLoaded) return;
		
		if(screen.solutionShown || Assets.settings.pro)
		{
			screen.loadSolution();
		}
		else
		{
			Table popup = new Table();
			popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
			screen.stage.addActor(popup);
			popup.setBounds(screen.stage.getWidth()*0.1f, screen.stage.getHeight()*0.3f, screen.stage.getWidth()*0.8f, screen.stage.getHeight()*0.33f);
			
			Label label = new Label("You can get the solution by buying the Pro or by watching an AD!", 
					Assets.skin.get("default-green", LabelStyle.class));
			label.setWrap(true);
			popup.add(label).pad(10).expand().fill().colspan(2).row();
			TextButton buy = new TextButton("Buy", Assets.skin);
			TextButton watch = new TextButton("WatchAD", Assets.skin);
			
			popup.add(buy).size(180, 80).pad(10);
			popup.add(watch).size(180, 80).pad(10);
			
			buy.addListener(new BuyProListener(screen, popup));
			watch.addListener(new WatchAdListener(screen, popup));
		}
	}	
}

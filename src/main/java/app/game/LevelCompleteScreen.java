/*
 * Builds the end-of-level screen: a title naming the level, a score panel shown only for a
 * positive score, and Continue and Menu buttons. In mode 1, Continue swaps a fresh Board into the
 * BattleScreen it was given. In puzzle mode it loads the next puzzle into the PuzzleScreen, or
 * leaves that screen after a delay when the solution was shown. The level counter is the shared
 * Assets.currentLevel, advanced in place, so the rate-prompt check that follows each button reads
 * the new index.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.screen.BaseScreen;
import app.battle.Board;
import app.battle.PuzzleBoard;
import app.battle.StatsTable;
import app.core.Assets;
import app.core.GameState;
import app.core.RandomSource;
import simulator.Level;

public final class LevelCompleteScreen extends BaseScreen 
{
	/**
	 * gameScreen must be a BattleScreen when Assets.mode is 1 and a PuzzleScreen otherwise, because
	 * Continue casts it by mode.
	 */
	public LevelCompleteScreen(final BaseScreen gameScreen, 
			int finalScore, int combo, int chains) 
	{
		super(540, 960);
		Table root = new Table();
		root.setFillParent(true);
		stage.addActor(root);
		
        
        Drawable background = new TextureRegionDrawable(Assets.atlas.findRegion("night-background"));
		root.setBackground(background);
		
		String levelName = "PUZZLE";
		// Mode 1 names the level by the counter's toString; any other mode appends the one-based
		// index to PUZZLE, so index 4 reads PUZZLE 5.
		if(Assets.mode==1)
			levelName = "LEVEL" + Assets.currentLevel.toString();
		else
			levelName += " "+(Assets.currentLevel.index+1);
		
		Label title = new Label(levelName+" Complete!", Assets.skin.get("title", Label.LabelStyle.class));
		title.setWrap(true);
		title.setAlignment(Align.center);
		
		Table scores = new Table();
		Label label1 = new Label("Level Score", Assets.skin);
		Label label2 = new Label("Time Bonus", Assets.skin);
		Label label3 = new Label("You score", Assets.skin);
		Label label4 = new Label("Click Speed", Assets.skin);
		Label label5 = new Label("Effective Speed", Assets.skin);
		Label label6 = new Label("Combo Ratio", Assets.skin);
		Label label7 = new Label("Skill Rate", Assets.skin);
		
		Table buttons = new Table();
		
		final TextButton continueButton = new TextButton("Continue", Assets.skin);
		final TextButton menuButton = new TextButton("Menu", Assets.skin);
		
		continueButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// Mode 1 reuses the existing BattleScreen and swaps in a new Board rather than
				// building a new screen.
				if(Assets.mode==1)
				{
					BattleScreen screen = (BattleScreen)gameScreen;
					RandomSource random = Assets.currentLevel;
					// Worlds come from integer division by 7: going from index 6 to 7 moves from
					// world 0 to world 1, while 7 to 8 stays in world 1.
					int previousIndex = random.index;
					int previousWorld = previousIndex / 7;
					int currentWorld = (random.index = previousIndex + 1) / 7;
					// every 7 levels the next world map is shown
					if(previousWorld != currentWorld)
					{
						// Four maps cycle by world: world 1 picks map 2 and world 4 wraps back to
						// map 1.
						int mapNumber = currentWorld % 4 + 1;
						screen.background.setDrawable(new TextureRegionDrawable(Assets.jpgsAtlas.findRegion("WorldMapL0" + mapNumber)));
					}
					// The old board view is detached before the new one is added so only one board
					// sits in panel.
					screen.battle.remove();
					// The old board's key listener is removed from the stage as well; otherwise
					// key presses would still reach the discarded board.
					screen.stage.removeListener(screen.battle.keyListener);
					StatsTable stats = screen.infoBar;
					screen.battle = new Board(screen.map, stats, screen.level, screen);
					screen.battle.callbacks = screen;
					screen.stage.addListener(screen.battle.keyListener);
					screen.panel.addActor(screen.battle);
					// Resets the stats bar counters to *0; each loop is bounded by the icon-name
					// array, so the label array must be at least as long.
					for(int i = 0; i < stats.multiplierIconNames.length; i++)
						stats.multiplierLabels[i].setText("*0");
					for(int i = 0; i < stats.colorIconNames.length; i++)
						stats.colorLabels[i].setText("*0");
				}
				else
				{
					PuzzleScreen screen = (PuzzleScreen)gameScreen;
					// After a shown solution the puzzle screen is left half a second later instead
					// of loading the next puzzle.
					if(screen.solutionShown)
					{
						screen.stage.addAction(Actions.delay(0.5f, Actions.run(new GoBackRunnable(screen))));
					}
					else
					{
						RandomSource random = Assets.currentLevel;
						// The next puzzle is taken modulo the list size, so with 30 levels index
						// 30 wraps to level 0. A solution is set only when that number falls
						// inside the solutions list; otherwise it is null and tapping the hero
						// does nothing.
						random.index++;
						screen.boardView.remove();
						screen.stage.removeListener(screen.boardView.keyListener);
						ArrayList<Level> levels = Assets.levels;
						screen.level = levels.get(random.index % levels.size());
						int levelNumber = random.index % levels.size();
						ArrayList<String> solutions = Assets.solutions;
						screen.solution = levelNumber < solutions.size() ? solutions.get(levelNumber) : null;
						screen.solutionLoaded = false;
						// The new view reuses the screen's Hud and levelIndex; the old view and
						// its key listener were detached first.
						screen.boardView = new PuzzleBoard(screen.board, screen.levelIndex, screen.level, screen);
						screen.boardView.callbacks = screen;
						screen.stage.addListener(screen.boardView.keyListener);
						screen.gameArea.addActor(screen.boardView);
						// Puts the hero back to idle and shows the step-count popup for the new
						// puzzle.
						screen.onExit();
						screen.showStepsPopup();
					}
				}

				// Both modes end here: goBack leaves this screen, then the rate-prompt check reads
				// the counter already advanced above.
				goBack();
				maybeShowRatePrompt(LevelCompleteScreen.this);
			}	
		});
		menuButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				goBack();
				GameState game = GameState.instance;
				Screen current = game.getScreen();
				// Replaces the screen now showing with the one popped from the GameState screen
				// stack, then disposes the screen that was showing.
				game.setScreen(game.screenStack.pop());
				current.dispose();
				game.getScreen();
				maybeShowRatePrompt(LevelCompleteScreen.this);
			}
		});
		
		buttons.add(continueButton).size(180, 85).pad(20).row();
		buttons.add(menuButton).size(180, 85).pad(20).row();
		
		title.setFontScale(1.3f);
		root.add(title).fill().expand().row();
		
		//skip score unless positive
		if(finalScore>0)
		{
			Table scoreTable = new Table();
            scoreTable.setBackground(new NinePatchDrawable(Assets.skin.getPatch("framemine")));
			Label label = new Label("Final Score:", Assets.skin.get("default", Label.LabelStyle.class));
			Label score = new Label(finalScore+"", Assets.skin.get("default", Label.LabelStyle.class));
			Label chainLabel = new Label("Chain:", Assets.skin.get("default", Label.LabelStyle.class));
			Label chainScore = new Label(chains+"", Assets.skin.get("default", Label.LabelStyle.class));
			Label comboLabel = new Label("Combo:", Assets.skin.get("default", Label.LabelStyle.class));
			Label comboScore = new Label(combo+"", Assets.skin.get("default", Label.LabelStyle.class));
			
			scoreTable.add(chainLabel).expandX().pad(20, 20, 2, 20).left().row();
			scoreTable.add(chainScore).expandX().pad(2, 20, 2, 20).right().row();
			scoreTable.add(comboLabel).expandX().pad(2, 20, 2, 20).left().row();
			scoreTable.add(comboScore).expandX().pad(2, 20, 2, 20).right().row();
			scoreTable.add(label).expandX().pad(2, 20, 2, 20).left().row();
			scoreTable.add(score).expandX().pad(2, 20, 20, 20).right().row();
			
			// The score panel takes 80% of the stage width and a third of its height, 432 by 316.8
			// on a 540 by 960 stage.
			root.add(scoreTable).size(stage.getWidth()*0.8f, stage.getHeight()*0.33f).row();
		}
		
		root.add(buttons).fill().expand();
	}

	/**
	 * Pushes the rate screen when ratePromptMode is 2 or the sublevel (index modulo 7) is 3 or 6;
	 * index 10, for example, gives sublevel 3. It does nothing once the crack-pref preferences
	 * hold isRated or isNever. The screen that was showing is pushed onto the GameState screen
	 * stack after the rate screen is set.
	 */
	public static void maybeShowRatePrompt(LevelCompleteScreen screen) 
	{
		Gdx.app.log("win", "sublevel="+(Assets.currentLevel.index % 7));
		if (Assets.ratePromptMode == 2 ||
				(Assets.currentLevel.index % 7 == 3 || Assets.currentLevel.index % 7 == 6)) 
		{
			Preferences appPrefs = Gdx.app.getPreferences("crack-pref");
				boolean isRated = appPrefs.getBoolean("isRated", false);
				boolean isNever = appPrefs.getBoolean("isNever", false);
				if (!isRated && !isNever) {
					GameState game = GameState.instance;
					RateScreen rateScreen = new RateScreen();
					Screen current = game.getScreen();
					game.setScreen(rateScreen);
					game.screenStack.push(current);
					Gdx.app.log("screen", "Push");
				}
		}
	}
}

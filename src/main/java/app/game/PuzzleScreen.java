/*
 * Runs one puzzle. It lays out a background, the Hud, a clipped game area holding the PuzzleBoard,
 * the hero animations and a toolbar. As the board's GameCallbacks, it swaps which hero animation
 * is on stage. Other classes rewrite the public level, boardView and solution fields when they
 * load the next puzzle, so these change over the screen's life. Tapping the idle hero leads to
 * loadSolution, which turns the solution string into queued steps and locks input on the board.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import app.screen.BaseScreen;
import app.battle.AnimatedActor;
import app.battle.GameCallbacks;
import app.battle.PuzzleBoard;
import app.battle.RoundState;
import app.battle.SolutionStep;
import app.core.Assets;
import app.core.Hud;
import simulator.Level;

public final class PuzzleScreen extends BaseScreen implements GameCallbacks
{
	/**
	 * Replaced when the next puzzle starts; showStepsPopup reads its move count.
	 */
	public Level level;
	public final Hud board;
	public final int levelIndex;
	/**
	 * Not final because each new puzzle gets a new PuzzleBoard; its key listener must be swapped
	 * on the stage along with it.
	 */
	public PuzzleBoard boardView;
	
	//layers
	public final Table gameArea;
	
	//hero animations
	public final AnimatedActor heroIdle, heroJump, heroFail, heroAttack;
	public Image talkBubble;
	
	/**
	 * solutionShown makes a hero tap load the solution at once, and makes Continue leave instead
	 * of advancing. solution holds comma-separated numbers, or null when the level has none.
	 * solutionLoaded blocks a second load until a new puzzle clears it.
	 */
	public boolean solutionShown=false;
	public String solution=null;
	public boolean solutionLoaded=false;
	
	public PuzzleScreen(int index, Level level)
	{
		super(540, 960);
		this.level = level;
		
        
        Image background = new Image(Assets.jpgsAtlas.findRegion("WorldMapL01"));
        background.setFillParent(true);
        stage.addActor(background);

        board = new Hud(index);
        
        board.setBounds(371.25f, 472.5f, 324f/2f, 648f/2f);
        stage.addActor(board);
        
        this.levelIndex = index;
		boardView = new PuzzleBoard(board, index, level, this);
		
		gameArea = new Table();
		gameArea.setBounds(27.0f, 138.85715f, 324f, 648f);
		// Clipping keeps board actors that move outside the 324 by 648 area from drawing over the
		// rest of the screen.
		gameArea.setClip(true);
		
		Image image = new Image(Assets.skin.getRegion("white"));
		image.setBounds(0.0f, 0.0f, 324f, 648f);
		image.setColor(0, 0, 0, 0.5f);
		gameArea.addActor(image);
		gameArea.addActor(boardView);
		
		image = new Image(Assets.skin.getPatch("framemine"));
		// The frame extends 13.5 units past the game area on each side (324 + 27 = 351, 648 + 27 =
		// 675) and is added before gameArea, so the area draws on top.
		image.setBounds(gameArea.getX()-13.5f,  gameArea.getY()-13.5f, 351f, 675f);
		stage.addActor(image);
		stage.addActor(gameArea);

		Array<AtlasRegion> frames = Assets.atlas.findRegions("hero-normal");
		heroIdle = new AnimatedActor(1.0f, frames, PlayMode.LOOP);
		heroIdle.setBounds(360f, 140f, 80, 70f);
		stage.addActor(heroIdle);
		
		// Only the idle hero starts on stage; the callbacks below add and remove the other
		// animations.
		frames =Assets.atlas.findRegions("hero-jump");
		heroJump = new AnimatedActor(0.125f,frames, PlayMode.NORMAL);
		heroJump.setBounds(360f, 140f, 80, 70f);
		
		frames =Assets.atlas.findRegions("hero-fail");
		heroFail = new AnimatedActor(0.25f,frames, PlayMode.NORMAL);
		heroFail.setBounds(360f, 140f, 125, 70f);

		// Only the idle hero takes taps, so the solution can be asked for only while the idle
		// animation is showing.
		heroIdle.addListener(new HeroClickListener(this));
		frames =Assets.atlas.findRegions("hero-attack");
		heroAttack = new AnimatedActor(0.25f, frames, PlayMode.NORMAL);
		heroAttack.setBounds(310f, 140f, 131, 70f);
		
		this.heroIdle.setScale(2);
		heroJump.setScale(2);
		heroFail.setScale(2);
		heroAttack.setScale(2);
		
		boardView.callbacks = this;
		
		//toolbar buttons
		Button back = new Button(Assets.skin.get("left-blue", ButtonStyle.class));
		back.addListener(new BackClickListener(this));
		
		//pause button
		Button pauseButton = new Button(Assets.skin.get("pause2", ButtonStyle.class));
		pauseButton.setBounds(stage.getWidth()-100+10, stage.getHeight()-100+10, 70, 70);
		pauseButton.addListener(new PauseClickListener(this));
		
		//toolbar
		Table toolbar = new Table();
		int height = 90;
		toolbar.setBounds(0, stage.getHeight() - height, stage.getWidth(), height);
		stage.addActor(toolbar);
		toolbar.add(back).size(70).pad(10);
		toolbar.add().expandX().fillX();
		toolbar.add(pauseButton).size(70).pad(10);
		
		// onExit here just puts the idle hero on stage before the steps popup opens.
		onExit();
		showStepsPopup();
		stage.addListener(boardView.keyListener);

	}
	

	@Override
	public void onStart() 
	{
		// Skipped when the idle hero is off stage, so an attack never starts over another
		// animation; the idle hero returns after two seconds.
		if(heroIdle.getParent()==null)
			return;
		heroIdle.remove();
		heroAttack.stateTime = 0;
		stage.addActor(heroAttack);
		heroAttack.addAction(Actions.delay(2,
				Actions.run(new Runnable(){
					@Override
					public void run() {
						stage.addActor(heroIdle);
						heroAttack.remove();
					}
				})));
	}

	@Override
	public void onRetry() 
	{
		// The delayed action runs an EmptyRunnable, so the fail animation is not swapped back to
		// idle here.
		heroIdle.remove();
		heroFail.stateTime = 0;
		stage.addActor(heroFail);
		heroFail.addAction(Actions.delay(2,
				Actions.run(new EmptyRunnable())));
	}

	@Override
	public void onExit() 
	{
		//show only the idle animation
		stage.addActor(heroIdle);
		heroAttack.remove();
		heroFail.remove();
		heroJump.remove();
	}

	@Override
	public void onPause() {
		// The jump rises 40 units and falls back over one second; stateTime is reset so the frames
		// restart.
		if(heroIdle.getParent()==null)
			return;
		heroIdle.remove();
		heroJump.stateTime = 0;
		stage.addActor(heroJump);
		
		heroJump.addAction(Actions.sequence(
				Actions.moveBy(0, 40, 0.5f),
				Actions.moveBy(0, -40, 0.5f),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						stage.addActor(heroIdle);
						heroJump.remove();
					}
				})));
	}
	
	/**
	 * Expects a non-null string of numbers, four per step. For example, 1,2,3,4,5,6,7,8,9 builds
	 * two SolutionSteps, and the leftover 9 is dropped by the integer division. A non-numeric part
	 * throws NumberFormatException. The steps replace the board's pending queue, and the board
	 * stops taking touches.
	 */
	public void loadSolution() {
		RoundState swapQueue = boardView.swapQueue;
		// the solution holds four comma-separated numbers per step
		String[] parts = solution.split(",");
		int count = parts.length / 4;
		ArrayList<SolutionStep> steps = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			int offset = i * 4;
			int first = Integer.parseInt(parts[offset + 0]);
			int second = Integer.parseInt(parts[offset + 1]);
			int third = Integer.parseInt(parts[offset + 2]);
			int fourth = Integer.parseInt(parts[offset + 3]);
			steps.add(new SolutionStep(first, second, third, fourth));
		}
		swapQueue.pending = steps;
		boardView.setTouchable(Touchable.disabled);
		solutionLoaded = true;
	}
	/**
	 * Shows level.moves as the step budget; the Go button only closes the popup.
	 */
	public void showStepsPopup() {
		Table popup = new Table();
		popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
		stage.addActor(popup);
		popup.setBounds(stage.getWidth()*0.1f, stage.getHeight()*0.3f, stage.getWidth()*0.8f, stage.getHeight()*0.33f);
		
		Label label = new Label("You have totally "+ level.moves + " steps to clear all the blocks!", 
				Assets.skin.get("default-green", LabelStyle.class));
		label.setWrap(true);
		popup.add(label).expand().fill().row();
		TextButton ok = new TextButton("Go", Assets.skin);
		popup.add(ok).size(180, 90).pad(10);
		
		ok.addListener(new GoPopupCloseListener(popup));
	}

	@Override
    public void show() {
        super.show();
        // With a non-empty solution, a talk bubble appears near the hero and removes itself after
        // five seconds; each show builds a new Image.
        if (solution != null && !solution.isEmpty()) {
			talkBubble = new Image(Assets.atlas.findRegion("talk-train"));
			stage.addActor(talkBubble);
			talkBubble.setBounds(360, 260, 180, 120);
			talkBubble.addAction(Actions.delay(5, Actions.removeActor()));
        }
    }
}

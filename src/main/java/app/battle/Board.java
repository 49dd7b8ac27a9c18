/*
 * Runs one player's scrolling block board on a scene2d stage. The Group rises by scroll.speed
 * pixels per second, and each time it passes the next row boundary the current RowCallback adds
 * rows to the BoardSimulator and greys the new line until it fades back to white. Drags on
 * touchArea, and key presses through keyListener, record a current and a previous cell and set
 * swapPending. act then checks adjacency and square types before asking the simulator to swap.
 * With a netSender set, act also sends BoardDto snapshots of pieces and obstacles; the constructor
 * calls setY before building ScrollState because ScrollState reads getY.
 */
package app.battle;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.minikara.crack.netplay.dto.BoardDto;
import com.minikara.crack.netplay.dto.ObstacleDto;
import com.minikara.crack.netplay.dto.SquareContainerDto;
import com.minikara.crack.netplay.dto.SquareDto;

import app.ads.AdTracker;
import app.core.Assets;
import app.core.GameState;
import app.core.Hud;
import app.core.RandomSource;
import app.core.SoundManager;
import app.core.AdHost;
import app.game.GameNetSender;
import app.netplay.ElapsedTimer;
import app.netplay.NetSender;
import app.screen.BaseScreen;
import simulator.BoardSimulator;
import simulator.ObstacleBlock;
import simulator.ObstacleTracker;
import simulator.ResultCallback;
import simulator.SquareType;

import java.util.Date;

public final class Board extends Group {
    /**
     * Equals 2700 / speed, the seconds one 54-pixel row takes to scroll in at the mode-1 fall
     * speed (speed / 50 pixels per second); for speed 100 that is 27, which greyOutLine uses as
     * its fade delay.
     */
    public static float cellSize() {
        return 54.0f / (Assets.currentLevel.speed() / 50.0f);
    }
	/**
	 * act runs its whole update only while this is 1; the constructor's mode parameter does not
	 * assign it.
	 */
	public int mode = 1;
	
	public final ScrollState scroll;
    public GameCallbacks callbacks;
    /** network sender for client update */
    public NetSender netSender;

    /** the board is sent every 100 ms. */
    public final ElapsedTimer syncTimer = new ElapsedTimer();

    public final SquareGrid tiles;

	
	/**
	 * Holds the square types; tiles is built over grid.grid, so the actors and the simulator share
	 * one layout.
	 */
	public final BoardSimulator grid;

	public final Group obstacleGroup = new Group();
    public Image touchArea;

    public final DoubleCursor selector;
    public final Hud hud;
    public final StatsTable context;
    /** The VS. AI battle's result callbacks for this board; null elsewhere. */
    public ResultCallback resultCallback;
	
	/**
	 * Pixels per second the board rises normally; each row callback puts scroll.speed back to this
	 * value.
	 */
	public float fallSpeed = 0;
	public float boostSpeed = 0;

    public final RowCallback onLineCleared;
    public final BoardRunnable idleTask;
    public final RowCallback onLineSpawned;
    public final InputListener keyListener;

    /** callback interface for scrolling events */
	public interface RowCallback {
		/**
		 * act sets scroll.speed to 0 before calling this, so an implementation must restore the
		 * speed or scrolling stops.
		 */
		public void onRow();

	}
	
	/**
	 * Greys all six squares of row grid.getRowCount() and queues a colour action that turns them
	 * white after delay seconds; while its back image is grey, act refuses to swap that square.
	 */
	public void greyOutLine(float delay) {
		int row = grid.getRowCount();
		Gdx.app.error("baord","makeLineGrey called:"+row);
		for ( int ic = 0; ic < 6; ic++ )     {
			if(tiles.getSquare(ic, row)!=null){
					
			tiles.getSquare(ic, row).backImage.setColor(Color.GRAY);
			tiles.getSquare(ic, row).faceImage.setColor(Color.GRAY);
			tiles.getSquare(ic, row).backImage.addAction(Actions.delay(delay, Actions.color(Color.WHITE)));
			tiles.getSquare(ic, row).faceImage.addAction(Actions.delay(delay, Actions.color(Color.WHITE)));
			}else
			{
				Gdx.app.error("baord", "why "+row);
			}
		}
			
		
	}
	private void makeLineWhite(){
		// Sets row getRowCount() - 1 to white at once; act calls this right after the row
		// callback.
		int row = grid.getRowCount() -1;
		Gdx.app.error("baord","makeLineWhite called:"+row);
		for ( int ic = 0; ic < 6; ic++ )     {
			if(tiles.getSquare(ic, row)!=null){
					
			tiles.getSquare(ic, row).backImage.setColor(Color.WHITE);
			tiles.getSquare(ic, row).faceImage.setColor(Color.WHITE);
			
			}else
			{
				Gdx.app.error("baord", "why "+row);
			}
		}
			
			
		
	}

	/** scroll state holding current scrolling position */
	public final class ScrollState {
		public float speed = 0;
		public float savedSpeed = 0;
		public int rowIndex = 0;
		public RowCallback callback;
        public float pauseElapsed = 0;
        public float pauseTime = 0;
		public ScrollState(final RowCallback callback) {
			// The constructor builds this after setY(rowCount * 54), so rowIndex starts equal to
			// the simulator's row count.
			this.rowIndex = (int) (getY() / 54.0f);
			this.callback = callback;
		}

        /** pause scrolling for the given time, or extend a running pause */
        public void pause(float delta) {
            // A running pause is lengthened without overwriting savedSpeed, which would otherwise
            // capture the 0 set by the first call; pause(1) then pause(0.5) gives pauseTime 1.5
            // and still restores the original speed.
            if (pauseTime > 0) {
                pauseTime+=delta;
            } else {
                pauseElapsed = 0;
                pauseTime = delta;
                savedSpeed = speed;
                speed = 0;
            }
        }
	}
	
	/**
	 * spawn an obstacle of the given level and fly a flower from source to target
	 * @param level
	 * @param source
	 * @param target 
	 * @param blockSize
	 * @param stage 
	 */
	public void spawnObstacle(final int level, final Vector2 source, final Vector2 target, float blockSize, final Stage stage) {
        final ObstacleTracker tracker = grid.obstacles;
		tracker.refresh();
		int minXi = 0,maxXi = 0,minYi = 0, destY = 0;
        // maxXi is exclusive: level 6 or more spans columns 0 to 5, while level 2 starts at a
        // random column 0 to 4 (MathUtils.random is inclusive) and covers two columns.
        if (level >= 6) {
			minXi = 0; maxXi = 6; // all of the bar.
		} else {
			minXi = MathUtils.random(0,6-level); // a few sub block
            maxXi = minXi + level;
		}
		
		final BoardSimulator simulator = tracker.simulator;
		// get the minimal point possible for tracking purpose
        minYi = simulator.getScrollOffset();
		// Grid rows grow downward, so this walks down column minXi from the scroll offset to its
		// first filled square.
		while(minYi < simulator.rowCount && simulator.grid.get(minXi, minYi).equals(SquareType.SQ_EMPTY)) {
			minYi++;
		}
        // set this location for each column, so the new obstacle (ugly box) can fill the space.
		for (int move=1;move<maxXi-minXi;move++){
            final int column = minXi + move;
			int possibleDestY = simulator.getScrollOffset();
			while(possibleDestY < simulator.rowCount && simulator.grid.get(column, possibleDestY).equals(SquareType.SQ_EMPTY)) {
			    possibleDestY++;
            }
			if (minYi > possibleDestY){
				minYi = possibleDestY;
			}
		}
		// The obstacle sits one row above that square.
		destY = minYi - 1;
		for (int i =0;i<tracker.blocks.size();i++){
			// Any tracked block whose column span overlaps this one and whose bottom - height lies
			// above destY lifts destY to that row, so obstacles stack instead of overlapping.
			if(tracker.blocks.get(i).x+tracker.blocks.get(i).width -1 >= minXi && (tracker.blocks.get(i).x <= maxXi-1)&&(destY > tracker.blocks.get(i).bottom-tracker.blocks.get(i).height)){ // non seperable obstacle
				destY = tracker.blocks.get(i).bottom-tracker.blocks.get(i).height;
			}
		}

		final ObstacleBlock o = new ObstacleBlock(minXi,destY,level);
		Gdx.app.error("obstacle", "min x = "+minXi);
		tracker.blocks.add(o);
		final ObstacleTable nextObstacle = new ObstacleTable(o);
		
		// Starts the table one row above the scroll offset row, using the same (-1 - yi) * 54
		// mapping as the selector; dropAndBounce then animates it.
		final float projectedY = (-grid.getScrollOffset()-1)*54.0f;
				
		
		obstacleGroup.addActor(nextObstacle);
		nextObstacle.setY(projectedY);
        nextObstacle.dropAndBounce(0.1f,0.2f);
        float size = blockSize;
		// The flower is only visual: it flies to the target offset by (+20, -40) in 0.7 s, waits 1
		// s, removes itself and never takes touches.
		final FlowerActor fa = new FlowerActor();
		fa.setBounds(source.x, source.y, size, size);
		fa.addAction(Actions.sequence(Actions.moveTo(target.x+20, target.y-40, 0.7f, Interpolation.circleIn), Actions.delay(1f),Actions.removeActor()));
		
		stage.addActor(fa);
		fa.setTouchable(Touchable.disabled);
		
	}

	public Board(final Hud hud, final StatsTable context, final int mode, final BaseScreen baseScreen) {
        // Squares are added to this layer first and obstacleGroup after, so obstacles draw on top
        // of squares.
        Group tileLayer = new Group();
        idleTask = new BoardRunnable(this);
        onLineCleared = new RowCallback() {
            @Override
            public void onRow() {
                scroll.speed = fallSpeed;
                scroll.rowIndex++;
                // Greys a line only when addRow reports true; checkScreen then re-evaluates the
                // grid.
                if (grid.addRow()) {
                    greyOutLine(cellSize());
                }
                grid.checkScreen();
            }
        };
        onLineSpawned = new RowCallback() {
            @Override
            public void onRow() {
                scroll.speed = fallSpeed;
                scroll.rowIndex++;
                // Adds two rows this time and switches the callback to onLineCleared, so later
                // boundaries add one row each.
                scroll.callback = onLineCleared;
                grid.addRow();
                grid.addRow();
                greyOutLine(cellSize());
                grid.checkScreen();
            }
        };

        // these two listeners are created but never attached
        new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor from = event.getListenerActor();
                // Takes the centre of the clicked actor; the row is negated because cell yi spans
                // y from (-1 - yi) * 54 to -yi * 54.
                int xIndex = (int) ((from.getX() + from.getWidth() / 2) / 54.0f);
                int yIndex = -(int) ((from.getY() + from.getHeight() / 2) / 54.0f);
                Gdx.app.log("board", "clicked:" + curXi + "," + curYi);
                if (curXi == xIndex && curYi == yIndex) {
                    Gdx.app.log("board", "click check:same as old");
                    return;
                }
                lastXi = curXi;
                lastYi = curYi;
                curXi = xIndex;
                curYi = yIndex;
                Gdx.app.log("board", "mark as clicked");
                selector.placeOnGrid(curXi, curYi);
                swapPending = true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                Actor from = event.getListenerActor();

                // A release inside the actor's width is a plain click; past either edge it targets
                // the neighbour on that side.
                if (x >= 0 && x < from.getWidth()) {
                    Gdx.app.log("board", "touch up, inside so return");
                    return;
                }
                else {
                    int index = (int) ((from.getX() + from.getWidth()/ 2) / 54.0f);
                    lastXi = index;
                    index = -(int) ((from.getY() + from.getHeight() / 2) / 54.0f);
                    lastYi = index;
                    curYi = lastYi;
                    if (x > 0) {
                        curXi = lastXi + 1;
                    }
                    else {
                        curXi = lastXi - 1;
                    }

                    selector.placeOnGrid(curXi, curYi);

                    swapPending = true;
                }
                Gdx.app.log("board", "touch up x=" + x + " y=" + y);
            }
        };
        new ClickListener() {
            final com.badlogic.gdx.math.Vector2 lp = new Vector2();
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lp.set(x, y);
                touchArea.localToParentCoordinates(lp);
                int xIndex = (int) (lp.x / 54.0f);
                int yIndex = -(int) (lp.y / 54.0f);

                Gdx.app.log("board", "clicked:blank" + curXi + "," + curYi);

                int newX = xIndex;
                int newY = yIndex;

                if (curXi == newX && curYi == newY) {
                    return;
                } else {
                    lastXi = curXi;
                    lastYi = curYi;
                    curXi = newX;
                    curYi = newY;
                    selector.placeOnGrid(newX, newY);
                    swapPending = true;
                }
            }
        };

        // touchDown calls updateGrid before setting pressed, so the first cell is only recorded;
        // dragging from (2,3) into (3,3) then moves (2,3) to last, (3,3) to cur and requests that
        // swap.
        ClickListener dragListener = new ClickListener() {
            final com.badlogic.gdx.math.Vector2 lp = new Vector2();
            boolean pressed = false;

            private void updateGrid(float x, float y) {
                lp.set(x, y);
                // touchArea's y is always -board y, so this yields board-local coordinates;
                // board-local y -100 gives row 1, and any y above -54 truncates to row 0 or less.
                touchArea.localToParentCoordinates(lp);
                int xIndex = (int) (lp.x / 54.0f);
                int yIndex = -(int) (lp.y / 54.0f);

                Gdx.app.log("boardTouch", "updateTouchGrids:" + curXi + "," + curYi);
                if (!pressed|| curXi != xIndex || curYi != yIndex) {
                    lastXi = curXi;
                    lastYi = curYi;
                    curXi = xIndex;
                    curYi = yIndex;
                    if (pressed) { // only swap if the user is pressed.
                        swapPending = true;
                    }
                } else {
                    Gdx.app.log("boardTouch", "updateTouchGrids:suspended due to same xi, yi");

                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int paintor, int button) {
                updateGrid(x, y);
                pressed = true;
                return super.touchDown(event, x, y, paintor, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int paintor) {
                super.touchDragged(event, x, y, paintor);
                pressed = true;
                updateGrid(x, y);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int paintor, int b) {
                super.touchUp(event, x, y, paintor, b);
                pressed = false;
                // The selector is placed only on release, at the last cell reached.
                selector.placeOnGrid(curXi, curYi);
            }
        };

		keyListener = new InputListener() {
			public boolean keyDown(InputEvent event, int keycode) {
				switch (keycode) {
				case Keys.A:
					curXi--;
					break;
				case Keys.D:
					curXi++;
					break;
				case Keys.S:
					curYi++;
					break;
				case Keys.U:
					scroll.speed = boostSpeed;
					break;
				case Keys.W:
					curYi--;
					break;
				case Keys.I:
					scroll.speed = boostSpeed;
					break;
				case Keys.J: case Keys.K:
					swapPending = true;
					break;
				}
				// Pairs the cursor with its right neighbour: last is one column right on the same
				// row, so J or K swaps those two cells if act accepts them.
				lastXi = curXi+1;
				lastYi = curYi;
				selector.placeOnGrid(curXi, curYi);
				return true;
			}

		};

		this.hud = hud;
		this.context = context;
        
        RandomSource level = Assets.currentLevel;
		// Start row count cycles with the level number modulo 7: 3, 3, 4, 5, 6, 6, then 7.
		int startRows = 7;
        int a = level.index % 7;
        if (a == 0) {
            startRows = 3;
            
        } else if ( a == 1) {
            startRows = 3;
            
            
        }else if (a == 2 ){
        	startRows = 4;
        	
        }else if (a == 3){
        	
        	startRows = 5;
        	
        }else if (a == 4){
        	startRows = 6;
        	
        }else if (a == 5){
        	startRows = 6;
        }
        
        // create board objects
        grid = new BoardSimulator(startRows, mode, new GameBoardListener(this, baseScreen, mode));

        // This listener only logs an error.
        tiles = new SquareGrid(grid.grid, new FallbackClickListener(), tileLayer);
		addActor(tileLayer);
       	tileLayer.addActor(obstacleGroup);

		// display the warning line:
		if (Assets.mode == 1) {
			// The line is drawn at the bottom edge of row hiddenRows; with 2 hidden rows it sits
			// at y = -162, spanning the 324-pixel (six-cell) width and blinking every half second.
			int hiddenRows = grid.maxRow - grid.screenHeight;

			TextureAtlas.AtlasRegion wl = Assets.atlas.findRegion("white");
			Image warningLine = new Image(wl);
			warningLine.setColor(Color.RED);
			warningLine.setBounds(0, (-1 - hiddenRows) * 54.0f, 324.0f,
					4.0f);
			warningLine.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7f),
					Actions.delay(0.5f), Actions.alpha(0f), Actions.delay(0.5f))));
			warningLine.setTouchable(Touchable.disabled);
			addActor(warningLine);

		}

		// Lifts the board by one row per existing simulator row; ScrollState reads this value.
		setY(grid.getRowCount() * 54.0f);
		System.out.print(grid.toString());
		touchArea = new Image();

		addActor(touchArea);
		// 324 by 1296 is 6 by 24 cells; toBack keeps every other board child drawn above it and
		// hit-tested before it.
		touchArea.setBounds(0, 0, 324.0f, 1296.0f);
		touchArea.toBack();
		touchArea.setTouchable(Touchable.enabled);

		touchArea.addListener(dragListener);

		String levelText = "Start";
		if (Assets.mode == 1) {
			levelText = "Level "+level.toString();
		}
		final Label overlayLabel = new Label(levelText, Assets.skin.get("default",
				Label.LabelStyle.class));
		overlayLabel.setColor(Color.YELLOW);
		overlayLabel.setAlignment(Align.center);
		overlayLabel.setBounds(0, 324.0f, 324.0f, 108.0f);
		overlayLabel.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(1.0f),
				Actions.removeActor()));
		overlayLabel.setTouchable(Touchable.disabled);
		// add label after 0.3 second. look cool.
		addAction(Actions.delay(0.3f, Actions.run(new LabelReattachRunnable(Board.this, overlayLabel))));

		hud.levelLabel.setText(level.toString());
		hud.setSurvivalLevel(0);

		// Tests the constructor parameter, not the mode field.
		if (mode == 1) {
			fallSpeed = level.speed() / 50.0f;

		} else {
			hud.setCounter(0);
			fallSpeed = 7.714286f;
		}
		boostSpeed = level.speed() / 5.0f;
		
		selector = new DoubleCursor();
		addActor(selector);
		selector.placeOnGrid(0, 0);
		// rowIndex starts at the row count and the increment makes the first boundary one row
		// higher; the current row is greyed for one row's scroll time.
		scroll = new ScrollState(onLineCleared);
		scroll.speed = fallSpeed;
		scroll.rowIndex++;
		greyOutLine(cellSize());

		// callbacks is never assigned before this point inside the constructor, so this branch runs
		// only if a field initializer sets it.
		if (callbacks != null) {
			callbacks.onExit();
		}

        Assets.soundManager.startMusic();
        GameState state = GameState.instance;
        String levelKey = level.levelName();
        AdHost tracker = state.tracker;
        // Logs a "startLevel_" event with an empty Bundle only when a tracker is set; the cast
        // requires that tracker to be an AdTracker.
        if (tracker != null) {
            AdTracker adTracker = (AdTracker) tracker;
            String eventName = "startLevel_" + levelKey;
            Bundle bundle = new Bundle();
            adTracker.analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Moves a piece from (fromX, fromY) to (toX, toY); a vertical fall bounces
     * on landing when the column below is solid.
     */
    public void animateFall(final ColorPiece known, final int fromX, final int fromY,
                            final int toX, final int toY, final Runnable then, float delay) {
        known.setTouchable(Touchable.disabled);
        // case 1: toY != fromY: there is vertical fall.
        boolean verticalFall = false;
        int fallingDistance = 0;
        if (toY != fromY) {
            fallingDistance = toY - fromY;
            verticalFall = true;
        } else {
            fallingDistance = toX - fromX;
        }
        // Falls at 129.6 pixels per second, 2.4 rows a second; three rows take 162 / 129.6 = 1.25
        // s, and the sign is dropped for upward moves.
        float dt = fallingDistance * 54.0f / 129.6f;
        if (dt < 0) dt = -dt;

        // if the piece is moving left or right, the move takes 0.1 second

        int moveX = toX - fromX;
        int moveY = toY - fromY;

        if (!verticalFall) dt = 0.1f;

        System.out.println("fallTo:" + fromX + "," + fromY + "," + toX + "," + toY +
                "dt=" + dt + "delay=" + delay + "," + new Date());
        // The bounce is decided before the move starts, from the grid state at the destination.
        boolean shouldBounce = grid.isColumnSolidAbove(toX, toY);

        Runnable land = new LandRunnable(verticalFall, shouldBounce, known);

        // A delay within 0.001 of zero moves at once and never runs then; otherwise then runs
        // after landing and must be a BoardRunnable or the cast throws.
        if (delay < 0.001 && delay > -0.001){
        	// Y is negated because grid rows grow downward on screen.
        	known.addAction(Actions.sequence(Actions.moveBy(moveX * 54.0f, -moveY * 54.0f, dt), Actions.run(land)));     
        }
        else {
            known.addAction(Actions.delay(delay, Actions.sequence(Actions.moveBy(moveX * 54.0f, -moveY * 54.0f, dt), Actions.run(new LandAndNotifyRunnable(verticalFall, shouldBounce, known, (BoardRunnable) then)))));
        }
    }
    
	/**
	 * lastXi, lastYi and curXi, curYi are the two cells of the next swap: listeners write them,
	 * act reads them and copies cur into last.
	 */
	public int lastXi;
	public int lastYi;

	public int curXi ;
	public int curYi;

	public boolean swapPending = false;
	public int moveCount;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (mode == 1) {
            ScrollState scroll = this.scroll;
			final float virtualY = getY();

			// this part trigger a line increment.
			if (scroll.speed > 0) {
				// Row boundary reached: speed drops to 0 and the callback restores it after adding
				// rows.
				if(virtualY > scroll.rowIndex *54.0f){
					scroll.speed = 0;
					scroll.callback.onRow();
					makeLineWhite();

				}

			}

			scrollBars(delta, virtualY);

            grid.advanceTimers(delta);

			if ( swapPending ) {
                Gdx.app.log("board","start check swap ("+lastXi+","+lastYi+")-("+curXi+","+curYi+")");
			    // Rejects a negative current row and either column outside 0 to 5.
			    if (curYi < 0 ) {
			        Gdx.app.log("boardTouch","processClick:suspended thisyi < 0");
			    } else if ( curXi < 0 || curXi >= 6 || lastXi < 0 || lastXi >= 6) {
			        Gdx.app.log("boardTouch","processClick:suspended thisxi out of bound");
                } else {

			        final int curX = curXi,curY = curYi,lstX = lastXi,lstY = lastYi;
			        // Only horizontal neighbours on one row count: (2,3) with (3,3) is adjacent,
			        // while (2,3) with (2,4) never is.
			        final boolean adjacent = curY - lstY == 0 && (curX - lstX == 1 || curX - lstX == -1);

			        Gdx.app.log("board", "xi=" + curXi + "yi=" +curYi +
			                "lastxi=" + lastXi + "lastyi=" + lastYi);

			        boolean validSwap;
			        if (curXi >= 0 && curXi < 6) {

			            boolean curMovable = !grid.squareAt(curXi, curYi).equals(SquareType.SQ_EMPTY)
                                && !grid.squareAt(curXi, curYi).equals(SquareType.SQ_EXPLODE);
                        boolean lastMovable = !grid.squareAt(lastXi, lastYi).equals(SquareType.SQ_EMPTY)
                                && !grid.squareAt(lastXi, lastYi).equals(SquareType.SQ_EXPLODE);
                        boolean noExplosion = !grid.squareAt(lastXi, lastYi).equals(SquareType.SQ_EXPLODE)
                                && !grid.squareAt(curXi, curYi).equals(SquareType.SQ_EXPLODE);

			            // a square still greyed out cannot be swapped
                        ColorPiece p = tiles.getSquare(curXi, curYi);
                        boolean greyed = p != null && p.backImage.getColor().equals(Color.GRAY);

                        // Needs at least one non-empty square, neither exploding and the current
                        // square not grey; moving a colour into an empty neighbour is allowed.
                        validSwap = adjacent && (curMovable || lastMovable) && !greyed && noExplosion;
                    } else {
			            validSwap = false;
                    }


                    if (validSwap) {
                        grid.swapSquares(curX, curY, lstX, lstY);

                        // Moving last to cur lets a continuing drag swap onward from the new cell.
                        lastXi = curXi; lastYi = curYi;

                        final SoundManager sounds = Assets.soundManager;
                        if (sounds.effectOn) {
                            sounds.exchangeSound.play(0.4f);
                        }
                    } else {
                        Gdx.app.log("boardTouch", "processClick: suspended not isValidSwap");

                        lastXi = curXi; lastYi = curYi;
                        // A rejected swap snaps the selector to the current cell instead.
                        selector.setPosition(lastXi * 54.0f, (-1-lastYi)* 54.0f);
                        selector.setVisible(true);
                    }
                }

				// Cleared whether the swap ran, was rejected or was skipped out of bounds.
				swapPending = false;
			}
			boolean dirty = grid.timedOut;
			if (dirty || tiles.settled) {
				Gdx.app.log("board", "evaluate from act||isDirty=" + dirty);
				boolean explosion = grid.checkScreen();
				if (explosion) {
					// After an explosion, evaluation waits until settled is set again or the
					// simulator times out.
					tiles.settled = false;

				}
			}
 
			if (netSender != null) {
				syncTimer.elapsed += delta;
				boolean shouldSync = (syncTimer.elapsed > 0.1f);
				if (shouldSync) {
					syncTimer.elapsed = 0;
					BoardDto b = new BoardDto();
					SquareContainerDto container = new SquareContainerDto();
					int width = tiles.columns;
					container.width = width;
					// Sends a fixed 14 rows of every column, with null where no piece exists, plus
					// pixel positions and the colour ordinal.
					container.height = 14;
					container.squares = new SquareDto[width][14];
					for (int yi = 0; yi < 14; yi++) {
						for (int xi = 0; xi < width; xi++) {
							ColorPiece piece = tiles.getSquare(xi, yi);
							if (piece != null) {
								SquareDto square = new SquareDto();
								square.x = piece.getX();
								square.y = piece.getY();
								square.squareType = piece.color.ordinal();
								container.squares[xi][yi] = square;
							} else {
								container.squares[xi][yi] = null;
							}
						}
					}
					b.squareContainerDto = container;
					b.y = this.getY();
					SnapshotArray<Actor> children = obstacleGroup.getChildren();
					b.obstacleDtos = new ObstacleDto[children.size];
					for (int i =0;i< children.size;i++) {
						// Every child of obstacleGroup must be an ObstacleTable, or this cast fails.
						ObstacleTable piece = (ObstacleTable) children.get(i);
						ObstacleDto obstacleDto = new ObstacleDto();
						ObstacleBlock block = piece.obstacle;
						obstacleDto.xi = block.x;
						obstacleDto.yi = block.bottom;
						obstacleDto.level = block.length;
						obstacleDto.x = piece.getX();
						obstacleDto.y = piece.getY();
						obstacleDto.id = block.id;
						b.obstacleDtos[i] = obstacleDto;
					}
	                ((GameNetSender)netSender).gameClient.client.sendTCP(b);
				}
			}
		}

	}

    private void scrollBars(float delta, float y) {
        final ScrollState scroll = this.scroll;
        // Moves up by speed * delta pixels, and touchArea is moved the opposite way so it stays
        // fixed on screen.
        float newY = y + delta*scroll.speed;
        setY(newY);
        touchArea.setY(-newY);

        // only consume scroll position if no animation need to be played
        if (scroll.pauseTime > 0 && scroll.pauseElapsed < scroll.pauseTime) {
            scroll.pauseElapsed += delta;
        }
        else if (scroll.pauseTime > 0 && scroll.pauseElapsed >= scroll.pauseTime) {
            scroll.pauseTime = 0;
            scroll.pauseElapsed = 0;
            scroll.speed =  scroll.savedSpeed;
        }
    }


}

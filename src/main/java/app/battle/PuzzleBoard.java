/*
 * Puzzle-mode board that loads a Level, either the one passed in or the one read from the levels
 * file, writes its 12 by 6 cell codes into a BoardSimulator, and wraps the simulator's grid in a
 * SquareGrid of piece actors. The simulator reports every fall, swap, removal, explosion and end
 * of game through the anonymous listener, which mirrors the change on tileGrid and animates it.
 * The touch and key listeners only record two cells (touchX/touchY and deltaStartX/deltaStartY)
 * and set swapPending. act() then checks that pair and calls swapSquares, so all swaps happen on
 * the frame loop. act() also counts swaps against levelData.moves, tests for a solved board once
 * two seconds pass without a fall or explosion, and feeds delayed swaps from swapQueue through the
 * same touch fields.
 */
package app.battle;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import app.screen.BaseScreen;
import app.core.AdHost;
import app.core.Assets;
import app.core.GameState;
import app.core.Hud;
import app.ads.AdTracker;
import app.game.GameOverScreen;
import app.game.LevelCompleteScreen;
import simulator.BoardSimulator;
import simulator.Level;
import simulator.ObstacleBlock;
import simulator.SquareType;

/**
 * Board actor for puzzle mode: mirrors the simulator's grid, animates its events,
 * turns touch and key input into swaps and counts the moves left.
 */
public final class PuzzleBoard extends Group
{
	/**
	 * Used to replace the screen on game over and to push the level complete screen on success.
	 */
	public final BaseScreen screenManager;

	public final Hud hud;

	public final BoardSimulator gameModel;

	public final SquareGrid tileGrid;

	/**
	 * Cursor shown over the selected grid cells.
	 */
	public final DoubleCursor cursorActor;

	/**
	 * STATE_COMPLETED is set only inside the delayed action in onGoalReached, so act keeps
	 * stepping the simulator for those two seconds.
	 */
	public static final int STATE_COMPLETED = 2;
	public static final int STATE_GAMEOVER = 3;

	/**
	 * 1 while the puzzle is being played, then STATE_COMPLETED or STATE_GAMEOVER.
	 */
	public int state = 1;

	public final Group tileLayer = new Group();
	public GameCallbacks callbacks;
	public Level levelData = null;
	/**
	 * Current cell, with column first and row counted downward from the top as y pixels decrease.
	 */
	public int touchX;
	public int touchY;
	/**
	 * Previous cell, the partner that act swaps with touchX/touchY.
	 */
	public int deltaStartX;
	public int deltaStartY;
	/**
	 * Set when a swap between the last and the current cell should be tried on the next frame.
	 */
	public boolean swapPending = false;
	/**
	 * Swaps made so far, so the moves left are levelData.moves minus this.
	 */
	public int swapCount = 0;

	/**
	 * Swaps queued with a delay; the first one is tried once its delay has passed.
	 */
	public final RoundState swapQueue = new RoundState();

	/**
	 * Runs after each fall animation; does nothing.
	 */
	public final BoardNoopTask noopTask = new BoardNoopTask(this);

	/**
	 * Receives the simulator's events and animates them on the board.
	 */
	public final BoardSimulator.BoardListener listener = new BoardSimulator.BoardListener()
	{
		/**
		 * Game over: grey out the remaining pieces, tell the callbacks, show the
		 * game over screen after a delay and play the sound.
		 */
		@Override
		public void onGameOver()
		{
			state = STATE_GAMEOVER;
			// grey out the pieces row by row, each row a little later
			final BoardSimulator simulation = gameModel;
			// The rows to grey run from one above the scroll offset (at least 0) to the row count
			// (at most maxRow - 1).
			int xCount = simulation.columns;
			int row1 = simulation.getRowCount();
			int row2 = simulation.getScrollOffset() - 1;
			int rowEex = simulation.maxRow - 1;
			if (row1 >= rowEex)
			{
				row1 = rowEex;
			}
			if (row2 < 0)
			{
				row2 = 0;
			}
			int row;
			row = row2;
			while (row <= row1)
			{
				int x;
				x = 0;
				while (x < xCount)
				{
					var data = tileGrid;
					if (data.getSquare(x, row) != null && !data.getSquare(x, row).color.equals(SquareType.SQ_EMPTY))
					{
						// Each row waits 0.1 s longer than the one before it. For example, with
						// row2 = 3, row 3 greys after 0.1 s and row 5 after 0.3 s.
						data.getSquare(x, row).grayOut((row - row2 + 1) * 0.1f);
					}
					++x;
				}
				++row;
			}
			if (callbacks != null)
			{
				callbacks.onRetry();
			}
			// The screen switch waits 2 seconds, which is longer than the staggered grey-out
			// delays above.
			PuzzleBoard.this.addAction(Actions.delay(2.0f, Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						screenManager.replaceScreen(new GameOverScreen(screenManager));
					}
				})));
			Assets.soundManager.stopMusic();
			if (Assets.soundManager.effectOn)
			{
				Assets.soundManager.endSound.play();
			}
		}

		@Override
		public void onNearTop()
		{}

		/**
		 * Matches of more than three pieces: show a hint, play the sound and tell the callbacks.
		 */
		@Override
		public void onMatch(int match, int x, int y)
		{
			// A match of 3 or fewer pieces gives nothing. A match of 4 shows a kind-1 hint with
			// count 4 at (x, y).
			if (match <= 3)
			{
				return;
			}
			FloatingHint h = FloatingHint.createAt(1, match, x, y);
			PuzzleBoard.this.addActor(h);
			if (Assets.soundManager.effectOn)
			{
				Assets.soundManager.comboSound.play();
			}

			if (callbacks != null)
			{
				callbacks.onPause();
			}
		}

		@Override
		public void onChain(int match, int x, int y)
		{
			// A chain count of 0 shows nothing. Any other count shows a kind-2 hint.
			if (match == 0)
			{
				return;
			}
			FloatingHint h = FloatingHint.createAt(2, match, x, y);
			PuzzleBoard.this.addActor(h);
		}

		@Override
		public void onScoreChanged(int moveCount)
		{}

		@Override
		public void onLevelUp(int score)
		{}

		/**
		 * The simulator moved a piece from (sx, sy) to (tx, ty); mirror it on the grid and animate the fall.
		 */
		@Override
		public void onFall(int sx, int sy, int tx, int ty)
		{
			System.out.println("fall:" + sx + "," + sy + "," + tx + "," + ty);
			{
				// move piece from old sx,sy to new tx,ty in grid
				var fromSq = tileGrid.getSquare(sx, sy);
				if (fromSq == null)
				{
					Gdx.app.log("board", "want to fall but already removed");
					return;
				}
				// The source is cleared before the target is set, so a move onto the same cell
				// still leaves the piece in the grid.
				tileGrid.setSquare(sx, sy, null);
				tileGrid.setSquare(tx, ty, fromSq);
				animateFall(fromSq, sx, sy, tx, ty, noopTask, 0.0f);
			}
			// This restarts the two-second wait in act before the next solved or out-of-moves
			// check.
			lastCheckTime = elapsedTime;
		}

		@Override
		public void onRemove(int x, int y)
		{
			// Only the grid reference is dropped, and the actor itself is not removed here.
			tileGrid.setSquare(x, y, null);
		}

		/**
		 * Puzzle solved: store it as solved, show the level complete screen after a delay and play the sound.
		 */
		@Override
		public void onGoalReached()
		{
			gameModel.getRowCount();
			if (callbacks != null)
			{
				callbacks.onPause();
			}

            // The level index is added only once, so repeated wins do not grow the list.
            var level1Key = Assets.currentLevel.index;
            var settings = Assets.settings;
            if (!settings.solved.contains(level1Key)) {
                settings.solved.add((Integer) level1Key);
            }
			settings.save();
			Preferences prefs = settings.prefs;
			// The list is written as a count plus one key per entry. For example, solved = [0, 2]
			// gives ppsize = 2, pp_0 = 0 and pp_1 = 2, and flush() then persists them.
			prefs.putInteger("ppsize", settings.solved.size());
			for (int i = 0; i < settings.solved.size(); ++i) {
				prefs.putInteger("pp_" + i, settings.solved.get(i));
			}
			prefs.flush();

			PuzzleBoard.this.addAction(Actions.delay(2.0f, Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						state = STATE_COMPLETED;
						screenManager.pushScreen(new LevelCompleteScreen(screenManager, 0, 0, 0));
					}
				})));
			Assets.soundManager.stopMusic();
			if (Assets.soundManager.effectOn)
			{
				Assets.soundManager.winSound.play();
			}

			Assets.settings.save();
		}

		/** Matched piece: flash it, then replace it by an explosion effect. */
		@Override
		public void onExplode(int x, int y, int layer, int count)
		{
			System.out.println("exp:" + x + "," + y);
			float effectDelay;
			ColorPiece from = tileGrid.getSquare(x, y);
			float delay = 0.0f;
			// A count of 0 keeps the delay at 0 and avoids a division. For example, layer 2 with
			// count 4 gives 2 * 0.4 / 4 = 0.2 s.
			if (count != 0)
			{
				delay = layer * 0.4f / count;
			}
			// The cell is freed at once while the old actor keeps playing its own actions.
			tileGrid.setSquare(x, y, null);
			if (from != null)
			{
				// A separate variable is needed because delay is reassigned, and the anonymous
				// Runnable can only capture an effectively final local.
				effectDelay = delay;
				// After 0.35 s the piece flashes, then 0.3 s later an explosion with the piece's
				// colour is added at the same cell, and finally the piece actor is removed.
				from.addAction(Actions.delay(0.35f, Actions.sequence(Actions.run(new PieceRunnable(from)), Actions.delay(0.3f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						var explosion = new ExplosionEffect(x, y, from.color, effectDelay);
						explosion.setTouchable(Touchable.disabled);
						PuzzleBoard.this.addActor(explosion);
					}
				}), Actions.removeActor())));
			}
			// An explosion also restarts the two-second check wait in act.
			lastCheckTime = elapsedTime;
		}

		@Override
		public int indexOf(int x, int y)
		{
			// Returns -1 for a view cell that holds no piece.
			ColorPiece view = tileGrid.getSquare(x, y);
			if (view == null)
			{
				return -1;
			}
			else
			{
				return view.index;
			}
		}

		@Override
		public void onHalfway()
		{}

		@Override
		public void onObstacleFall(int uid)
		{}

		@Override
		public void onObstaclesHit(ArrayList<ObstacleBlock> obstacles)
		{}

		/**
		 * Swap received from model. simulator already swapped cells;
		 * mirror on view grid and animate both pieces.
		 */
		@Override
		public void onSwap(int sx, int sy, int dx, int dy)
		{
			System.out.println("swap:" + sx + "," + sy + "," + dx + "," + dy);
			{
				// Both pieces are read before either cell is written, so the two cells really
				// exchange, and a missing piece just leaves the other cell empty.
				var fromSq = tileGrid.getSquare(sx, sy);
				var toSq = tileGrid.getSquare(dx, dy);
				tileGrid.setSquare(dx, dy, fromSq);
				tileGrid.setSquare(sx, sy, toSq);
				if (fromSq != null)
				{
					// The two pieces move in opposite directions. A same-row swap always takes 0.1
					// s in animateFall.
					animateFall(fromSq, sx, sy, dx, dy, noopTask, 0.0f);
				}
				if (toSq != null)
				{
					animateFall(toSq, dx, dy, sx, sy, noopTask, 0.0f);
				}
			}
		}

	};

	/**
	 * Handed to the SquareGrid, and it only logs an error if it is ever clicked.
	 */
	public final WrongClickListener wrongClickListener = new WrongClickListener();

	public float elapsedTime = 0.0f;
	/**
	 * Time of the last check, fall or explosion, compared with elapsedTime in act.
	 */
	public float lastCheckTime = 0.0f;
	public Image touchOverlay;
	public final ClickListener clickListenerBound = new ClickListener()
	{
		Vector2 pos = new Vector2();
		boolean touching = false;

		/** Maps a touch position to grid cells and remembers the previous cell. */
		private void updateTouchGrids(float x, float y)
		{
			pos.set(x, y);
			touchOverlay.localToParentCoordinates(pos);
			// Cells are 54 px square. Rows grow downward, so y is negated. For example, the parent
			// point (120, -170) gives xi = 2 and yi = -(int)(-3.15) = 3.
			int xi = (int)(pos.x / 54.0f);
			int yi = 0;
			yi = -(int)(pos.y / 54.0f);
			Gdx.app.log("boardTouch", "updateTouchGrids:" + touchX + "," + touchY);
			// The first touch only records its cell. A drag into a new cell moves the old cell
			// into deltaStart and asks for a swap. Staying in the same cell does nothing.
			if (!touching || touchX != xi || touchY != yi)
			{
				deltaStartX = touchX;
				deltaStartY = touchY;
				touchX = xi;
				touchY = yi;
				if (touching) swapPending = true;
				return;
			}
			Gdx.app.log("boardTouch", "updateTouchGrids:suspended due to same xi, yi");
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		{
			// updateTouchGrids runs before touching is set, so a press alone never requests a
			// swap, and a swap needs a drag.
			updateTouchGrids(x, y);
			touching = true;
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer)
		{
			super.touchDragged(event, x, y, pointer);
			touching = true;
			updateTouchGrids(x, y);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		{
			super.touchUp(event, x, y, pointer, button);
			touching = false;
			// On release the cursor moves to the last cell touched.
			cursorActor.placeOnGrid(touchX, touchY);
		}
	};
	public final InputListener keyListener = new InputListener()
	{
		@Override
		public boolean keyDown(InputEvent event, int keycode)
		{
			// W and S move the cursor one row up or down, A and D move it one column, and J or K
			// ask for a swap. No key clamps the cursor, so act's bounds checks reject cells
			// outside the board.
			switch(keycode)
			{
			case Keys.A:
				touchX -= 1;
				break;
			case Keys.D:
				touchX += 1;
				break;
			case Keys.S:
				touchY++;
				break;
			case Keys.W:
				touchY--;
				break;
			case Keys.J:
			case Keys.K:
				swapPending = true;
				break;
			}
			// the swap partner is always the cell to the right of the cursor
			deltaStartX = touchX + 1;
			deltaStartY = touchY;
			cursorActor.placeOnGrid(touchX, touchY);
			return true;
		}
	};

	public PuzzleBoard(Hud hud, int mode, Level levelData,
		BaseScreen parent)
	{
		this.screenManager = parent;

		this.hud = hud;
		this.levelData = levelData;
		// The listener passed here is how every simulator event reaches this board.
		this.gameModel = new BoardSimulator(12,
				mode, this.listener);
		if (this.levelData == null)
		{
			FileHandle levels = Gdx.files.internal("data/level/puzzle.levels");
			Scanner scanner;
			try
			{
				// read() also finds internal files packed in the Android assets
				scanner = new Scanner(levels.read());
				// the first number of the file is skipped
				scanner.nextInt();
				this.levelData = new Level();
				// The Level parses its data from the scanner, starting after that first number.
				this.levelData.load(scanner);
				scanner.close();
			}
			catch (GdxRuntimeException e)
			{
				e.printStackTrace();
			}
		}
		// fill the simulator from the level's cell codes (Level.layout[12][6])
		{
			int row = 0;
			for (; row < 12; ++row)
			{
				int col = 0;
				while (col < 6)
				{
					final BoardSimulator model = gameModel;
					// Codes 0 to 5 are colours, 9 is SQ_NONE and any other code is empty. For
					// example, 3 becomes SQ_RED and 7 becomes SQ_EMPTY. The layout is indexed
					// [row][col], while setSquare takes the column first.
					switch (this.levelData.layout[row][col])
					{
						case 0:
							model.setSquare(col, row, SquareType.SQ_BLUE);
							break;
						case 1:
							model.setSquare(col, row, SquareType.SQ_GREEN);
							break;
						case 2:
							model.setSquare(col, row, SquareType.SQ_PURPLE);
							break;
						case 3:
							model.setSquare(col, row, SquareType.SQ_RED);
							break;
						case 4:
							model.setSquare(col, row, SquareType.SQ_YELLOW);
							break;
						case 5:
							model.setSquare(col, row, SquareType.SQ_BLUE_LIGHT);
							break;
						case 9:
							model.setSquare(col, row, SquareType.SQ_NONE);
							break;
						default:
							model.setSquare(col, row, SquareType.SQ_EMPTY);
							break;
					}
					++col;
				}
			}
		}
		tileGrid = new SquareGrid(gameModel.grid, wrongClickListener, tileLayer);
		addActor(tileLayer);

		int row;

		if (Assets.mode == 1)
		{
			// For example, maxRow 14 and screenHeight 12 give row = 2, so a 4 px red line sits at
			// y = -162 and blinks at 0.7 alpha for 0.5 s, then stays hidden for 0.5 s, forever.
			row = gameModel.maxRow - gameModel.screenHeight;
			Actor warning = new Image(Assets.atlas.findRegion("white"));
			warning.setColor(Color.RED);
			warning.setBounds(0, -(1 + row) * 54.0f, 6 * 54, 4);
			warning.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7f), Actions.delay(0.5f), Actions.alpha(0.0f), Actions.delay(0.5f))));
			warning.setTouchable(Touchable.disabled);
			addActor(warning);
		}
		// The whole group is raised by rowCount * 54 px, and the overlay is moved back down by the
		// same amount further on.
		this.setY(gameModel.getRowCount() * 54);

		System.out.print(gameModel.toString());
		touchOverlay = new Image();
		addActor(touchOverlay);
		// The overlay is 6 columns (324 px) wide and 24 rows (1296 px) tall, and it turns touches
		// into cell coordinates.
		touchOverlay.setBounds(0, 0, 324, 1296);
		touchOverlay.toBack();
		touchOverlay.setTouchable(Touchable.enabled);
		touchOverlay.addListener(this.clickListenerBound);

		final String title = "Puzzle " + (Assets.currentLevel.index + 1);
		var label = new Label(title, Assets.skin.get("default", Label.LabelStyle.class));
		label.setColor(Color.YELLOW);
		label.setAlignment(Align.center);
		// The title sits above the 6th row and spans 2 rows. It is added after 0.3 s, fades out
		// after 1 s, and then removes itself.
		label.setBounds(0, 6 * 54, 324, 2 * 54);
		label.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(1.0f), Actions.removeActor()));
		label.setTouchable(Touchable.disabled);
		this.addAction(Actions.delay(0.3f, Actions.run(new LabelAdder(this,
					label))));

		// The HUD starts with the full move budget, and act lowers it after each swap.
		hud.setMoves(this.levelData.moves);
		hud.levelLabel.setText("" + (Assets.currentLevel.index + 1));

		if (mode == 1)
		{
			Assets.currentLevel.shuffle();
		}
		else
		{
			hud.setCounter(0);
		}
		Assets.currentLevel.shuffle();

		cursorActor = new DoubleCursor();
		addActor(cursorActor);

		cursorActor.placeOnGrid(0, 0);
		if (callbacks != null)
		{
			callbacks.onExit();
		}

		touchOverlay.setY(-getY());
		Assets.soundManager.startMusic();
		// When a tracker exists, a "startLevel_Puzzle" event is logged with an empty bundle. This
		// assumes the tracker is an AdTracker.
		AdHost provider = GameState.instance.tracker;
		if (provider != null)
		{
			AdTracker tracker = (AdTracker) provider;
			Bundle bundle = new Bundle();
			tracker.analytics.logEvent("startLevel_Puzzle", bundle);
		}
	}

	/**
	 * Moves a piece from its old cell to its new one and lets it bounce when it
	 * lands after a vertical fall. endAction only runs in the delayed branch.
	 */
	public final void animateFall(ColorPiece from, int sxSrc, int sySrc, int dxDst, int dyDst, Runnable endAction, float dtInitParam)
	{
		from.setTouchable(Touchable.disabled);
		// A move is vertical whenever the row changes. Steps are counted in rows, or in columns
		// for a same-row move.
		boolean vertical = dyDst != sySrc;
		float steps = vertical ? dyDst - sySrc : dxDst - sxSrc;
		// This works out to about 0.417 s per row. For example, a fall from row 1 to row 4 takes 3
		// * 54 / 129.6 = 1.25 s, and an upward move has its negative time flipped to positive.
		float dt = steps * 54.0f / 129.6f;
		float dt2;
		dt2 = dt;
		if (dt < 0)
		{
			dt2 = -dt;
		}
		int mx = dxDst - sxSrc;
		int my = dyDst - sySrc;
		if (!vertical)
		{
			// Same-row moves, such as swaps, always take 0.1 s.
			dt2 = 0.1f;
		}
		System.out.println("fallTo:" + sxSrc + "," + sySrc + "," + dxDst + "," + dyDst
			+ "dt=" + dt2 + "delay=" + 0.0f + "," + new Date());
		// the delay is always zero, so the first branch is taken
		if (Math.abs(0.0f) < 0.001 && Math.abs(0.0f) > -0.001)
		{
			// The y offset is negated because rows grow downward. For example, (2,1) to (2,4) is
			// moveBy(0, -162). The column-solid flag is computed now, at the target cell, not when
			// the piece lands.
			from.addAction(Actions.sequence(Actions.moveBy(mx * 54, -my * 54.0f, dt2), Actions.run(new SettleRunnable(vertical, gameModel.isColumnSolidAbove(dxDst, dyDst), from))));
		}
		else
		{
			from.addAction(Actions.delay(0.0f, Actions.sequence(Actions.moveBy(mx * 54, -my * 54.0f, dt2), Actions.run(new SettleThenRunRunnable(vertical, gameModel.isColumnSolidAbove(dxDst, dyDst), from, (BoardNoopTask)endAction)))));
		}
	}

	@Override
	public final void act(final float delta)
	{
		// Running actors' actions happens first and elapsedTime always advances, but the game
		// logic below runs only while state is 1.
		super.act(delta);
		this.elapsedTime += delta;
		if (state == 1)
		{
			gameModel.advanceTimers(delta);
			if (swapPending == true)
			{
				Gdx.app.log("board", "start check swap (" + (deltaStartX) + "," + deltaStartY + ")-(" + touchX + "," + touchY + ")");
				// Any pending request is dropped at the end, whatever the outcome.
				if (touchY < 0)
				{
					Gdx.app.log("boardTouch", "processClick:suspended thisyi < 0");
				}
				else if (touchX >= 0 && deltaStartX >= 0 && touchX < 6 && deltaStartX < 6)
				{
					int dx = touchX - deltaStartX;
					int dy = touchY - deltaStartY;
					// Only horizontal neighbours in the same row can swap. For example, (3,5) with
					// (2,5) gives dx = 1 and is adjacent, while (3,5) with (3,6) is not.
					boolean adjacent = (dy == 0 && dx == 1 || dy == 0 && dx == -1);
					Gdx.app.log("board", "xi=" + touchX + "yi=" + touchY
						+ "lastxi=" + (deltaStartX) + "lastyi=" + deltaStartY);
					boolean ok;
					if (touchX >= 0 && touchX < 6)
					{
						ok =  (!gameModel.squareAt(touchX, touchY).equals(SquareType.SQ_EMPTY))
							&& (!gameModel.squareAt(touchX, touchY).equals(SquareType.SQ_EXPLODE));
						ok = ok | (!gameModel.squareAt(deltaStartX, deltaStartY).equals(SquareType.SQ_EMPTY))
								&& (!gameModel.squareAt(deltaStartX, deltaStartY).equals(SquareType.SQ_EXPLODE));
						boolean noExplosion = (!gameModel.squareAt(deltaStartX, deltaStartY).equals(SquareType.SQ_EXPLODE))
									  && (!gameModel.squareAt(touchX, touchY).equals(SquareType.SQ_EXPLODE));
						ColorPiece sqTouchGrid  = tileGrid.getSquare(touchX, touchY);
						boolean gray = sqTouchGrid != null && sqTouchGrid.backImage.getColor().equals(Color.GRAY);
						// The swap also needs no explosion in either cell and no grey back image
						// on the touched piece.
						ok = ok & adjacent & gray == false & noExplosion;
					}
					else
					{
						ok = false;
					}
					if (ok == true)
					{
						gameModel.swapSquares(touchX, touchY, deltaStartX, deltaStartY);
						++swapCount;
						// After a swap the partner becomes the moved-to cell, so continuing the
						// drag keeps moving the same piece.
						deltaStartX = touchX;
						deltaStartY = touchY;
						if (Assets.soundManager.effectOn)
						{
							Assets.soundManager.exchangeSound.play(0.4f);
						}
						// For example, 10 moves with swapCount 3 shows 7.
						int movesLeft = levelData.moves - swapCount;
						hud.setMoves(movesLeft);
					}
					else
					{
						// A refused swap still re-anchors, so the next cell pairs with this one.
						deltaStartX = touchX;
						deltaStartY = touchY;
						cursorActor.placeOnGrid(touchX, touchY);
					}
				}
				else
				{
					Gdx.app.log("boardTouch", "processClick:suspended thisxi out of bound");
				}
				swapPending = false;
			}
			// re-evaluate the board when the simulator or the grid asks for it
			final boolean dirty = gameModel.timedOut;
			// The board is re-evaluated whenever the simulator reports timedOut or the grid
			// reports settled.
			if (dirty || tileGrid.settled)
			{
				Gdx.app.log("board", "evaluate from act||isDirty=" + dirty);
				gameModel.checkScreen();
			}
			// more swaps than the level allows
			if (this.swapCount > this.levelData.moves)
			{
				this.listener.onGameOver();
			}
			else
			{
				float dt = this.elapsedTime - this.lastCheckTime;
				boolean trigger = false;
				// The check only runs after more than 2 s without a check, fall or explosion. For
				// example, an explosion at 10.0 s allows a check on the first frame after 12.0 s.
				if (dt > 2.0f)
				{
					lastCheckTime = elapsedTime;
					trigger = true;
				}
				if (trigger)
				{
					// solved once no coloured square is left on the board
					boolean allFreeze = true;
					accp:
					for (int row = 0; row < 12; ++row)
					{
						for (int col = 0; col < 6; ++col)
						{
							var sqt = gameModel.squareAt(col, row);
							// Null, empty, exploding and NONE squares do not count, and any other
							// square means the puzzle is unsolved.
							if (sqt != null && sqt != SquareType.SQ_EMPTY && sqt != SquareType.SQ_EXPLODE && sqt != SquareType.SQ_NONE)
							{
								allFreeze = false;
								break accp;
							}
						}
					}
					if (allFreeze)
					{
						listener.onGoalReached();
					}
					else if (swapCount == levelData.moves)
					{
						listener.onGameOver();
					}
				}
			}
			// queued swaps: try the first one once its delay has passed
			RoundState queue = this.swapQueue;
			if (queue.pending.size() != 0)
			{
				queue.elapsed += delta;
				SolutionStep next = queue.pending.get(0);
				int kind = next.delayKind;
				// The wait for each step depends on its kind: 1 waits 0.25 s, 2 waits 1.75 s, 3
				// waits 9 s, and any other kind waits 0.5 s. The timer only grows while steps are
				// queued.
				if (queue.elapsed > (kind != 1 ? kind != 2 ? kind != 3 ? 0.5f : 9.0f : 1.75f : 0.25f))
				{
					queue.elapsed = 0.0f;
					int fromX = next.fromX;
					int row = next.row;
					int toX = next.toX;
					boolean ready;
					if (row >= 0 && fromX >= 0 && toX >= 0 && fromX < 6 && toX < 6)
					{
						boolean fromFilled = !gameModel.squareAt(fromX, row).equals(SquareType.SQ_EMPTY)
							&& !gameModel.squareAt(fromX, row).equals(SquareType.SQ_EXPLODE);
						boolean toFilled = !gameModel.squareAt(toX, row).equals(SquareType.SQ_EMPTY)
							&& !gameModel.squareAt(toX, row).equals(SquareType.SQ_EXPLODE);
						Actor fromPiece = tileGrid.getSquare(fromX, row);
						Actor toPiece = tileGrid.getSquare(toX, row);
						// both cells must be idle and at least one must hold a piece
						ready = (!fromFilled || fromPiece == null || fromPiece.getActions().size <= 0)
							&& (!toFilled || toPiece == null || toPiece.getActions().size <= 0)
							&& (fromFilled || toFilled);
					}
					else
					{
						ready = false;
					}
					if (ready)
					{
						// A ready step fills the same fields as touch input, so its swap goes
						// through the checks above on the next frame.
						deltaStartX = fromX;
						deltaStartY = row;
						touchX = toX;
						touchY = row;
						swapPending = true;
						cursorActor.placeOnGrid(toX, row);
					}
					// The head step is removed even when it was not ready, so it is dropped rather
					// than retried.
					queue.pending.remove(0);
				}
			}
		}
	}
}

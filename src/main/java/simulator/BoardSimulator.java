/*
 * Simulates a six-column match board in which runs of three or more equal squares explode and the
 * squares above them drop, reporting every change through BoardListener. A swap or a frame driver
 * calls checkScreen, which finds runs, marks them SQ_EXPLODE and queues them under a 1.5 s timer.
 * It also tracks chains, adds score, moves each floating square down one row and drops obstacle
 * blocks. advanceTimers, fed the frame delta, later empties the expired explode groups and records
 * them in explodedCells. That lets the next checkScreen pass tell which falls pass through freshly
 * cleared cells. addRow scrolls the board by growing rowCount, recomputes squareTop and decides
 * goal, game-over, halfway and level-up events.
 */
package simulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import app.core.Assets;
import app.core.RandomSource;
import game.ScoreCounter;
import pool.PointPool;
import app.battle.SquareGrid;

public final class BoardSimulator {

	/**
	 * Source of the Cell objects that checkScreen fills with coordinates for runs, fall checks and
	 * landing spots.
	 */
	public final PointPool pointPool;
	public final ScoreCounter score;
	/**
	 * Set once by addRow on goal or overflow; while it is true addRow skips every end check and
	 * all row generation.
	 */
	public boolean gameOver;
	/**
	 * checkScreen appends the final resting cell of any square whose fall path crosses a cell
	 * emptied by the latest advanceTimers call.
	 */
	public final LandedBlocks landed;
	/**
	 * While true, checkScreen returns false at once and leaves the board untouched.
	 */
	public boolean paused;
	/**
	 * Match groups waiting to be emptied, keyed by the matchCount value they were queued under;
	 * each key has a Timer under the same key in matchTimers, and advanceTimers removes both
	 * together.
	 */
	public final HashMap<Integer, ArrayList<HashSet<Cell>>> pendingMatches;
	public final HashMap<Integer, Timer> matchTimers;
	/**
	 * Next key for pendingMatches; it grows by one for each checkScreen call that found a match
	 * and is never reset here.
	 */
	public int matchCount;
	public final ArrayList<Integer> expiredIds;
	/**
	 * Holds one 0.41666666 s timer per checkScreen call that moved squares; advanceTimers drops
	 * each one once it passes its duration.
	 */
	public final ArrayList<Timer> fallTimers;
	public final ArrayList<Timer> expiredFalls;
	/**
	 * Cells turned from SQ_EXPLODE to SQ_EMPTY by the most recent advanceTimers call; it is
	 * cleared at the start of every such call.
	 */
	public final HashSet<Cell> explodedCells;
	/**
	 * Raised by advanceTimers when any timer expired and lowered again at the end of each unpaused
	 * checkScreen.
	 */
	public boolean timedOut;
	/**
	 * Initial value of rowCount; it is forced to 11 when mode is 3.
	 */
	public final int startRow;
	public final BoardListener listener;
	public final ChainTracker chainTracker;
	public final int mode;
	public final int columns;
	public final int maxRow;
	/**
	 * The visible window is the last screenHeight rows before rowCount; getScrollOffset gives its
	 * first row.
	 */
	public final int screenHeight;
	/**
	 * One past the last active row; addRow grows it by one per call, and every scan runs from
	 * getScrollOffset() up to this bound.
	 */
	public volatile int rowCount;
	public final Grid grid;
	/**
	 * Topmost row that addRow found holding a non-empty square; the distance rowCount - squareTop
	 * is the stack height used for game-over checks.
	 */
	public int squareTop;
	public final ObstacleTracker obstacles;
	
	public BoardSimulator(int startRow, int mode, BoardListener callback) {
		this.pointPool = new PointPool();
		this.score = new ScoreCounter();
		this.gameOver = false;
		this.landed = new LandedBlocks();
		this.paused = false;
		this.pendingMatches = new HashMap();
		this.matchTimers = new HashMap();
		this.matchCount = 0;
		this.expiredIds = new ArrayList();
		this.fallTimers = new ArrayList();
		this.expiredFalls = new ArrayList();
		this.explodedCells = new HashSet();
		this.timedOut = false;
		// The constructor argument is ignored when mode is 3.
		this.startRow = mode == 3 ? 11 : startRow;
		this.listener = callback;
		this.chainTracker = new ChainTracker(callback);
		this.mode = mode;
		this.columns = 6;
		this.maxRow = 32;
		this.screenHeight = 12;
		this.rowCount = this.startRow;
		this.grid = new Grid(this.startRow);
		// When mode is 3, rows 0 to 6 of all six columns start as SQ_EMPTY.
		if (mode == 3) {
			int row = 0;
			while (row < 7) {
				int col = 0;
				while (col < this.columns) {
					this.grid.set(col, row, SquareType.SQ_EMPTY);
					col++;
				}
				row++;
			}
		}
		this.squareTop = 0;
		// Built last and given this instance, because checkScreen and addRow read the board back
		// through the tracker's simulator field.
		this.obstacles = new ObstacleTracker(this);
	}
	
	/**
	 * Returns the truncated integer mean of the cells; for (0,3),(1,3),(2,3),(3,3) the sum of x is
	 * 6 and 6/4 gives (1,3). An empty set makes the division throw ArithmeticException.
	 */
	public static Cell centroid(HashSet<Cell> cells) {
		int sumX = 0;
		int sumY = 0;
		for (Cell cell : cells) {
			sumX += cell.x;
			sumY += cell.y;
		}
		return new Cell(sumX / cells.size(), sumY / cells.size());
	}
	
	/**
	 * Adds delta to every pending match timer and every fall timer, and an elapsed time strictly
	 * above the duration counts as expired. With a 1.5 s timer and delta 0.016, elapsed is 1.488
	 * after 93 calls and 1.504 after 94, so it expires on the 94th. Each pendingMatches key needs
	 * its Timer in matchTimers, or the lookup below yields null.
	 */
	public final void advanceTimers(float delta) {
		this.expiredIds.clear();
		for (Integer key : this.pendingMatches.keySet()) {
			int id = key.intValue();
			Timer timer = this.matchTimers.get(Integer.valueOf(id));
			timer.elapsed += delta;
			boolean expired = timer.elapsed > timer.duration;
			if (expired) {
				timer.elapsed = 0.0f;
			}
			if (expired) {
				this.expiredIds.add(Integer.valueOf(id));
			}
		}
		boolean anyExpired = this.expiredIds.size() > 0;
		if (anyExpired) {
			Gdx.app.log("simulator", "holding explodes Time out:" + this.expiredIds.size());
			this.timedOut = true;
		}
		// Cleared before the expired groups are processed, so it only reflects cells emptied in
		// this call.
		this.explodedCells.clear();
		for (Integer id : this.expiredIds) {
			ArrayList<HashSet<Cell>> groups = this.pendingMatches.remove(id);
			this.matchTimers.remove(id);
			for (HashSet<Cell> group : groups) {
				for (Cell cell : group) {
					// Only cells still marked SQ_EXPLODE become empty; any other type is logged
					// with a dump of the board and left unchanged.
					if (this.grid.get(cell.x, cell.y).equals(SquareType.SQ_EXPLODE)) {
						this.grid.set(cell.x, cell.y, SquareType.SQ_EMPTY);
						this.explodedCells.add(cell);
					} else {
						Gdx.app.error("sim", "wrong explode -> empty:" + cell.x + "," + cell.y + "," + this.grid.get(cell.x, cell.y));
						System.out.println(toString());
					}
				}
			}
		}
		this.expiredFalls.clear();
		for (int i = 0; i < this.fallTimers.size(); i++) {
			Timer timer = this.fallTimers.get(i);
			timer.elapsed += delta;
			boolean expired = timer.elapsed > timer.duration;
			if (expired) {
				timer.elapsed = 0.0f;
			}
			if (expired) {
				this.expiredFalls.add(timer);
			}
		}
		boolean anyFallExpired = this.expiredFalls.size() > 0;
		if (anyFallExpired) {
			Gdx.app.log("simulator", "falling Time out:" + this.expiredFalls.size());
			this.timedOut = true;
		}
		// Removes the expired timers collected above so that each fall timer fires at most once.
		this.fallTimers.removeAll(this.expiredFalls);
	}
	
	/**
	 * Returns false as soon as any cell of blocks is SQ_EMPTY or SQ_EXPLODE; for an empty cell set
	 * it returns true.
	 */
	public final boolean isPathClear(LandedBlocks blocks) {
		for (Cell cell : blocks.cells) {
			if (this.grid.get(cell.x, cell.y).equals(SquareType.SQ_EMPTY) || this.grid.get(cell.x, cell.y).equals(SquareType.SQ_EXPLODE)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * One evaluation pass in fixed order: find runs, mark obstacle hits, queue and announce
	 * explosions, update chains, score, move floating squares one row, then let obstacles fall. It
	 * returns false only while paused. Several calls are needed for a long fall, since each pass
	 * moves a square by one row.
	 */
	public final boolean checkScreen() {
		if (this.paused) {
			return false;
		}
		isPathClear(this.landed);
		// True when any recorded landing cell now holds a solid square; it only feeds the log line
		// below.
		boolean anyLanded = false;
		for (Cell cell : this.landed.cells) {
			if (!this.grid.get(cell.x, cell.y).equals(SquareType.SQ_EMPTY) && !this.grid.get(cell.x, cell.y).equals(SquareType.SQ_EXPLODE)) {
				anyLanded = true;
				break;
			}
		}
		// Scans cover rows top to rowCount - 1; with rowCount 20 that is rows 8 to 19.
		int top = getScrollOffset();
		ArrayList<HashSet<Cell>> matches = new ArrayList<>();
		ArrayList<HashSet<Cell>> columnMatches = new ArrayList<>();
		Gdx.app.log("sim", "checkScreen[" + top + ":" + this.rowCount + ")");
		System.out.print(toString());
		// Horizontal runs of three or more, only where nothing below is empty
		for (int row = top; row < this.rowCount; row++) {
			// A run needs three cells, so a start column above columns - 3 cannot begin one.
			for (int col = 0; col < this.columns - 2; col++) {
				// A start cell must be a real colour and have no SQ_EMPTY beneath it in its
				// column, so squares that are still floating never match horizontally.
				if (!this.grid.get(col, row).equals(SquareType.SQ_EMPTY) && !this.grid.get(col, row).equals(SquareType.SQ_EXPLODE) && !this.grid.get(col, row).equals(SquareType.SQ_NONE) && isColumnSolidAbove(col, row)) {
					int end = col + 1;
					// The run grows while the next column has the same type and is also solid
					// beneath that row.
					while (end < this.columns && this.grid.get(end, row).equals(this.grid.get(col, row)) && isColumnSolidAbove(end, row)) {
						end++;
					}
					// Example: types A, A, A, B in columns 1 to 4 stop end at 4, giving a run of
					// three, cells (1..3, row).
					if (end - col > 2) {
						HashSet<Cell> run = new HashSet<>();
						for (; col < end; col++) {
							Cell cell = this.pointPool.obtain();
							cell.x = col;
							cell.y = row;
							run.add(cell);
						}
						matches.add(run);
						// The inner loop left col at end; setting it to end - 1 lets the outer
						// increment resume right after the run.
						col = end - 1;
					}
				}
			}
		}
		// Vertical runs of three or more
		for (int col = 0; col < this.columns; col++) {
			// Vertical runs skip the beneath-solid check that horizontal runs use.
			for (int row = top; row < this.rowCount - 2; row++) {
				if (!this.grid.get(col, row).equals(SquareType.SQ_EMPTY) && !this.grid.get(col, row).equals(SquareType.SQ_EXPLODE) && !this.grid.get(col, row).equals(SquareType.SQ_NONE)) {
					int end = row + 1;
					while (end < this.rowCount && this.grid.get(col, end).equals(this.grid.get(col, row))) {
						end++;
					}
					if (end - row > 2) {
						HashSet<Cell> run = new HashSet<>();
						for (; row < end; row++) {
							Cell cell = this.pointPool.obtain();
							cell.x = col;
							cell.y = row;
							run.add(cell);
						}
						columnMatches.add(run);
						row = end - 1;
					}
				}
			}
		}
		// All horizontal and vertical runs are merged into one set, so matches holds at most one
		// group from here on and is scored as a single match.
		matches.addAll(columnMatches);
		HashSet<Cell> bigMatch = new HashSet<>();
		for (HashSet<Cell> run : matches) {
			bigMatch.addAll(run);
		}
		matches.clear();
		if (bigMatch.size() > 0) {
			matches.add(bigMatch);
		}
		Gdx.app.log("sim", "bigMatch=" + bigMatch);
		if (anyLanded) {
			Gdx.app.log("simulator", "allLanded+match=" + matches.size() + "+landsize=" + this.landed.cells.size());
		}
		HashSet<Cell> matchedCells = new HashSet<>();
		for (HashSet<Cell> run : matches) {
			matchedCells.addAll(run);
		}
		// Ids of the matched squares as given by chainTracker.owner, compared below against the
		// tracked falling squares.
		HashSet<Integer> matchedIndexes = new HashSet<>();
		for (Cell cell : matchedCells) {
			matchedIndexes.add(Integer.valueOf(this.chainTracker.owner.indexOf(cell.x, cell.y)));
		}
		// Only matched cells whose row above is SQ_EMPTY can hit an obstacle; the above >= 0 test
		// skips the top row.
		if (this.obstacles.blocks.size() > 0) {
			ObstacleTracker obstacleTracker = this.obstacles;
			obstacleTracker.refresh();
			ArrayList<Cell> hitCells = new ArrayList<>();
			BoardSimulator simulator = obstacleTracker.simulator;
			for (HashSet<Cell> run : matches) {
				for (Cell cell : run) {
					int above = cell.y - 1;
					if (above >= 0 && simulator.squareAt(cell.x, above).equals(SquareType.SQ_EMPTY)) {
						hitCells.add(cell);
					}
				}
			}
			Collections.sort(obstacleTracker.blocks, new RowComparator());
			HashSet<ObstacleBlock> affected = obstacleTracker.affected;
			affected.clear();
			for (int i = 0; i < hitCells.size(); i++) {
				Cell cell = hitCells.get(i);
				ArrayList<ObstacleBlock> blocks = obstacleTracker.blocks;
				for (int j = 0; j < blocks.size(); j++) {
					ObstacleBlock block = blocks.get(j);
					// A cell touches a block when it sits one row below the block's bottom and
					// within its columns; for x 2, width 3, bottom 5 that is cells (2..4, 6).
					boolean touches = cell.y == block.bottom + 1 && cell.x >= block.x && cell.x < block.x + block.width;
					if (touches) {
						affected.add(block);
						// Blocks resting directly on an affected block are affected too
						for (int k = j + 1; k < blocks.size(); k++) {
							ObstacleBlock other = blocks.get(k);
							boolean resting = false;
							if (!affected.contains(other)) {
								for (ObstacleBlock hit : affected) {
									// Top row is bottom - height + 1; bottom 5 and height 2 give
									// top 4, so another block rests on it when its bottom is 3 and
									// its columns overlap. Only blocks after j in the sorted list
									// are checked.
									int hitTop = hit.bottom - hit.height + 1;
									int otherRight = other.width + other.x - 1;
									if (hitTop == other.bottom + 1 && other.x < hit.width + hit.x && otherRight >= hit.x) {
										resting = true;
										break;
									}
								}
							}
							if (resting) {
								affected.add(blocks.get(k));
							}
						}
					}
				}
			}
			for (ObstacleBlock block : affected) {
				int blockTop = block.bottom - block.height + 1;
				Gdx.app.log("obs", "obstop=" + blockTop + ":simtop=" + simulator.getScrollOffset());
				// An affected block whose top is not strictly below the scroll offset, or is
				// negative, sets blocked, which makes the next addRow end the game.
				if (!(blockTop > simulator.getScrollOffset() && blockTop >= 0)) {
					obstacleTracker.blocked = true;
				}
				// Hit blocks are held in place by the obstacle fall loop at the end of this pass.
				block.hit = true;
			}
			ArrayList<ObstacleBlock> hitBlocks = new ArrayList<>();
			hitBlocks.addAll(affected);
			Collections.sort(hitBlocks, new ObstacleComparator());
			this.listener.onObstaclesHit(hitBlocks);
		}
		// The group is queued under the current matchCount with a 1.5 s timer that advanceTimers
		// counts down.
		if (matches.size() > 0) {
			this.pendingMatches.put(Integer.valueOf(this.matchCount), matches);
			this.matchTimers.put(Integer.valueOf(this.matchCount), new Timer(1.5f));
			this.matchCount++;
		}
		int explodeTotal = 0;
		for (HashSet<Cell> run : matches) {
			for (Cell cell : run) {
				this.grid.set(cell.x, cell.y, SquareType.SQ_EXPLODE);
				explodeTotal++;
			}
		}
		int explodeTop = getScrollOffset();
		int explodeRows = this.rowCount - explodeTop;
		int explodeIndex = 0;
		// Explosions are announced column by column from the bottom row up, with index running
		// from 0 to explodeTotal - 1 across all columns.
		for (int col = 0; col < this.columns; col++) {
			for (int r = explodeRows - 1; r >= 0; r--) {
				int row = explodeTop + r;
				if (this.grid.get(col, row).equals(SquareType.SQ_EXPLODE)) {
					this.listener.onExplode(col, row, explodeIndex, explodeTotal);
					explodeIndex++;
				}
			}
		}
		// Collects the ids of squares that this match sets falling, which become the targets that
		// can continue a chain.
		ArrayList<Integer> newTargets = new ArrayList<>();
		if (matches.size() != 0) {
			int firstRow = getScrollOffset();
			int height = this.rowCount - firstRow;
			int[] falls = new int[height];
			for (int col = 0; col < this.columns; col++) {
				Arrays.fill(falls, 0);
				for (int row = this.rowCount - 1; row >= getScrollOffset(); row--) {
					// Each SQ_EXPLODE or SQ_EMPTY cell not covered by an obstacle adds one to the
					// fall count of every solid square above it in the window. A solid square at
					// rows 8 and 9 over an explode cell at row 10 each get a count of 1.
					if ((this.grid.get(col, row).equals(SquareType.SQ_EXPLODE) || this.grid.get(col, row).equals(SquareType.SQ_EMPTY)) && this.obstacles.isFree(col, row)) {
						for (int above = row - 1; above >= firstRow; above--) {
							if (!this.grid.get(col, above).equals(SquareType.SQ_EMPTY) && !this.grid.get(col, above).equals(SquareType.SQ_EXPLODE)) {
								falls[above - firstRow]++;
							}
						}
					}
				}
				for (int r = height - 1; r >= 0; r--) {
					int fallCount = falls[r];
					for (int step = 1; step <= fallCount; step++) {
						Cell cell = this.pointPool.obtain();
						cell.x = col;
						cell.y = firstRow + r + step;
						this.explodedCells.contains(cell);
					}
					if (fallCount != 0) {
						int row = firstRow + r;
						int index = this.listener.indexOf(col, row);
						Gdx.app.error("chainTracker", "add index=" + index + "||" + col + "," + row);
						newTargets.add(Integer.valueOf(index));
					}
				}
			}
		}
		Gdx.app.error("chainTracker", "newTargets=" + newTargets);
		Gdx.app.error("chainTracker", "chainTracker=" + this.chainTracker);
		// Each tracker entry pairs a set of falling-square ids with a chain count. If this match
		// uses any of those ids, the count grows by one, the used ids leave the set and the new
		// targets join it. Otherwise a new entry with count 0 starts, so a first match gives
		// chainIndex 1 and no bonus.
		if (matches.size() > 0) {
			ChainTracker chains = this.chainTracker;
			boolean found = false;
			int chain = 0;
			ArrayList<HashSet<Integer>> targets = chains.targetIndexes;
			ArrayList<Integer> counts = chains.chainCounts;
			for (int i = 0; i < targets.size(); i++) {
				HashSet<Integer> common = new HashSet<>();
				common.addAll(matchedIndexes);
				HashSet<Integer> target = targets.get(i);
				Gdx.app.error("chainTracker", "targets:" + target);
				Gdx.app.error("chainTracker", "allIndexes:" + common);
				common.retainAll(target);
				if (common.size() > 0) {
					chain = counts.get(i).intValue() + 1;
					counts.set(i, Integer.valueOf(chain));
					target.removeAll(common);
					target.addAll(newTargets);
					Gdx.app.error("chainTracker", "added:" + newTargets);
					found = true;
				}
			}
			if (!found) {
				counts.add(Integer.valueOf(0));
				HashSet<Integer> target = new HashSet<>();
				target.addAll(newTargets);
				targets.add(target);
				Gdx.app.error("chainTracker", "added:" + newTargets);
			}
			ArrayList<Integer> emptyIndexes = new ArrayList<>();
			for (int i = 0; i < targets.size(); i++) {
				if (targets.get(i).size() == 0) {
					emptyIndexes.add(Integer.valueOf(i));
				}
			}
			// Entries with no ids left are dropped by int position; each removal shifts later
			// positions down, so the order set by IndexComparator decides which entries are
			// removed.
			Collections.sort(emptyIndexes, new IndexComparator());
			for (Integer emptyIndex : emptyIndexes) {
				int position = emptyIndex.intValue();
				targets.remove(position);
				counts.remove(position);
			}
			int chainIndex = chain + 1;
			Gdx.app.error("chainTracker", "chainIndex=" + chainIndex);
			if (chainIndex > 1 && matches.size() > 0) {
				Cell center = centroid(matches.get(0));
				this.listener.onChain(chainIndex, center.x, center.y);
				// Chain bonus is (chainIndex * 0.5 + 1) * 20, truncated: chainIndex 2 gives 40 and
				// chainIndex 3 gives 50.
				int total = this.score.points += (int) ((chainIndex * 0.5f + 1.0f) * 20.0f);
				this.listener.onScoreChanged(total);
			} else {
				this.listener.onChain(0, 0, 0);
			}
		}
		// A tracked square stops being a chain target once every cell beneath it down to rowCount
		// is solid, meaning it landed without matching.
		int trackTop = getScrollOffset();
		for (int col = 0; col < this.columns; col++) {
			for (int row = trackTop; row < this.rowCount; row++) {
				int index = this.listener.indexOf(col, row);
				boolean tracked = false;
				for (HashSet<Integer> target : this.chainTracker.targetIndexes) {
					if (target.contains(Integer.valueOf(index))) {
						tracked = true;
						break;
					}
				}
				if (tracked) {
					int below = row + 1;
					int next = below;
					while (next < this.rowCount && !this.grid.get(col, next).equals(SquareType.SQ_EMPTY) && !this.grid.get(col, next).equals(SquareType.SQ_EXPLODE)) {
						next++;
					}
					// Only drop the target once everything below it is solid
					if (next >= this.rowCount) {
						Gdx.app.error("chainTracker", "removeChainTrackerTargets:" + col + "," + row + "=" + index);
						Gdx.app.error("chainTracker", "bottom:".concat(this.grid.get(col, below).toString()));
						ChainTracker chains = this.chainTracker;
						Integer key = Integer.valueOf(index);
						int removedAt = -1;
						ArrayList<HashSet<Integer>> targets = chains.targetIndexes;
						for (int t = 0; t < targets.size(); t++) {
							if (targets.get(t).remove(key)) {
								removedAt = t;
							}
						}
						// The id is removed from every entry, but only the last entry that held it
						// is pruned when it becomes empty.
						if (removedAt != -1 && targets.get(removedAt).size() == 0) {
							targets.remove(removedAt);
							chains.chainCounts.remove(removedAt);
						}
					}
				}
			}
		}
		for (HashSet<Cell> run : matches) {
			int size = run.size();
			int gained = size * 10;
			// Each run scores 10 per cell plus comboBonus[size - 3] for sizes above 3, with the
			// index capped at 5; a run of 10 uses comboBonus[5].
			if (size > 3) {
				int extra = size - 3;
				if (extra > 5) {
					extra = 5;
				}
				gained += ScoreCounter.comboBonus[extra];
			}
			int total = this.score.points += gained;
			this.listener.onScoreChanged(total);
			Cell center = centroid(run);
			this.listener.onMatch(size, center.x, center.y);
		}
		int fallTop = getScrollOffset();
		int fallRows = this.rowCount - fallTop;
		int[] falls = new int[fallRows];
		boolean moved = false;
		for (int col = 0; col < this.columns; col++) {
			Arrays.fill(falls, 0);
			for (int row = this.rowCount - 1; row >= getScrollOffset(); row--) {
				// Counts are rebuilt here, with only SQ_EMPTY cells letting squares fall, so
				// squares over exploding cells wait until advanceTimers has emptied them.
				if (this.grid.get(col, row).equals(SquareType.SQ_EMPTY) && this.obstacles.isFree(col, row)) {
					for (int above = row - 1; above >= fallTop; above--) {
						if (!this.grid.get(col, above).equals(SquareType.SQ_EMPTY) && !this.grid.get(col, above).equals(SquareType.SQ_EXPLODE)) {
							falls[above - fallTop]++;
						}
					}
				}
			}
			int last = fallRows - 1;
			int maxFall = 0;
			// Once a destination overlaps an emptied cell, settled stays false for the remaining
			// rows above in this column.
			boolean settled = true;
			for (int r = last; r >= 0; r--) {
				int fallCount = falls[r];
				for (int step = 1; step <= fallCount; step++) {
					Cell cell = this.pointPool.obtain();
					cell.x = col;
					cell.y = fallTop + r + step;
					if (this.explodedCells.contains(cell)) {
						settled = false;
					}
				}
				if (fallCount != 0) {
					if (!settled) {
						Cell cell = this.pointPool.obtain();
						cell.x = col;
						cell.y = fallTop + r + fallCount;
						this.landed.cells.add(cell);
					}
					// Squares move one row per step
					falls[r] = 1;
					int from = fallTop + r;
					int to = from + 1;
					Grid board = this.grid;
					SquareType type = board.get(col, from);
					// The source is cleared only when the cell above it is empty; otherwise the
					// next square up overwrites it in this same pass.
					if (board.get(col, from - 1).equals(SquareType.SQ_EMPTY)) {
						board.set(col, from, SquareType.SQ_EMPTY);
					}
					board.set(col, to, type);
					Gdx.app.error("chainTracker", "callback.fall:" + col + "," + from);
					this.listener.onFall(col, from, col, to);
					int fall = falls[r];
					if (maxFall < fall) {
						maxFall = fall;
					}
					moved = true;
				}
			}
			// The topmost moving square's old row is emptied and reported removed; with fall
			// counts [0,0,1,1,0] from row 8, first is 2 and row 10 is cleared.
			if (moved && maxFall > 0) {
				int first;
				for (first = 0; first < last; first++) {
					if (falls[first] != 0) {
						break;
					}
				}
				if (first >= last) {
					first = 0;
				}
				int gapRow = first + fallTop;
				for (int n = 0; n < maxFall; n++) {
					int row = gapRow + n;
					this.grid.set(col, row, SquareType.SQ_EMPTY);
					int index = this.listener.indexOf(col, row);
					Gdx.app.error("chainTracker", "callback.remove:" + col + "," + row + "=" + index);
					this.listener.onRemove(col, row);
				}
			}
		}
		Gdx.app.log("sim", "evaluate start:" + new Date() + "||isMoved=" + moved);
		// Each block drops through rows below its bottom that are empty or exploding across its
		// width and not inside an earlier block in the list. With bottom 5, clear rows 6 and 7 and
		// a solid row 8, it drops 2 to bottom 7.
		if (this.obstacles.blocks.size() > 0) {
			ObstacleTracker obstacleTracker = this.obstacles;
			Collections.sort(obstacleTracker.blocks, new RowComparator());
			obstacleTracker.refresh();
			ArrayList<ObstacleBlock> fallen = new ArrayList<>();
			ArrayList<ObstacleBlock> blocks = obstacleTracker.blocks;
			for (int i = 0; i < blocks.size(); i++) {
				ObstacleBlock block = blocks.get(i);
				int row = block.bottom + 1;
				int drop = 0;
				while (true) {
					BoardSimulator simulator = obstacleTracker.simulator;
					if (row >= simulator.getRowCount()) {
						break;
					}
					int left = block.x;
					int right = block.width + left;
					boolean clear = true;
					for (int col = left; col < right; col++) {
						if (!simulator.grid.get(col, row).equals(SquareType.SQ_EMPTY) && !simulator.grid.get(col, row).equals(SquareType.SQ_EXPLODE)) {
							clear = false;
							break;
						}
					}
					boolean overlaps = false;
					for (int j = 0; j < i; j++) {
						ObstacleBlock other = blocks.get(j);
						int otherLeft = other.x;
						int otherRight = other.x + other.width - 1;
						int otherBottom = other.bottom;
						int otherTop = other.bottom - other.height + 1;
						if (otherLeft <= right - 1 && otherRight >= left && row <= otherBottom && row >= otherTop) {
							overlaps = true;
							break;
						}
					}
					if (!clear || overlaps) {
						break;
					}
					drop++;
					row++;
				}
				// Blocks hit in this pass stay put, and moved blocks update bottom in place so
				// later blocks see their new position.
				if (drop != 0 && !block.hit) {
					block.bottom += drop;
					fallen.add(block);
				}
			}
			for (ObstacleBlock block : fallen) {
				this.listener.onObstacleFall(block.id);
			}
		}
		// A fall timer is queued only when some square moved.
		if (moved) {
			this.fallTimers.add(new Timer(0.41666666f));
			Gdx.app.log("simulator", "add Time:0.41666666");
		}
		this.timedOut = false;
		return true;
	}
	
	/**
	 * Columns outside 0 to 5 and negative rows read as SQ_EMPTY; rows beyond the grid go straight
	 * to grid.get.
	 */
	public final SquareType squareAt(int x, int y) {
		return (x < 0 || y < 0 || x >= this.columns) ? SquareType.SQ_EMPTY : this.grid.get(x, y);
	}
	
	/**
	 * In mode 1 it clamps rowCount to maxRow - 1 (31) and stores that value back before returning
	 * it.
	 */
	public final int getRowCount() {
		if (this.mode == 1 && this.rowCount >= this.maxRow - 1) {
			this.rowCount = this.maxRow - 1;
		}
		return this.rowCount;
	}
	
	/**
	 * True when column x has no SQ_EMPTY from y + 1 down to rowCount - 1; SQ_EXPLODE counts as
	 * solid, and the last row always gives true.
	 */
	public final boolean isColumnSolidAbove(int x, int y) {
		int row = y + 1;
		while (row < this.rowCount) {
			if (this.grid.get(x, row).equals(SquareType.SQ_EMPTY)) {
				return false;
			}
			row++;
		}
		return true;
	}
	
	/**
	 * Scrolls the board by one row, finds the new squareTop and checks end conditions; it returns
	 * false only on the halfway row.
	 */
	public final boolean addRow() {
		int previous = this.rowCount;
		boolean result = true;
		this.rowCount = previous + 1;
		Gdx.app.log("sim", "bottomOffset=" + this.rowCount + "squareTop=" + this.squareTop + "screenHeight=" + this.screenHeight);
		int scrollOffset = getScrollOffset();
		// Look up to four rows above the current top for one that is not empty
		int topRow = -1;
		// Looks four rows above squareTop first, then three, two and one, within the window, and
		// takes the first row holding any square.
		for (int depth = 4; depth >= 1; depth--) {
			int row = this.squareTop - depth;
			if (row >= 0 && row >= scrollOffset) {
				boolean empty = true;
				for (int col = 0; col < this.columns; col++) {
					if (!this.grid.get(col, row).equals(SquareType.SQ_EMPTY)) {
						empty = false;
						break;
					}
				}
				if (!empty) {
					topRow = row;
					break;
				}
			}
		}
		// With no such row, squareTop moves down past empty rows until it reaches one that holds a
		// square.
		if (topRow == -1) {
			while (true) {
				int row = this.squareTop;
				boolean empty = true;
				for (int col = 0; col < this.columns; col++) {
					if (!this.grid.get(col, row).equals(SquareType.SQ_EMPTY)) {
						empty = false;
						break;
					}
				}
				if (!empty) {
					break;
				}
				int next = ++this.squareTop;
				Gdx.app.log("sim", "squareTop=" + next);
			}
		} else {
			this.squareTop = topRow;
		}
		if (!this.gameOver) {
			// Outside modes 2 and 3 the goal is reached once squareTop passes maxRow -
			// screenHeight, that is 20.
			if (this.mode != 2 && this.mode != 3 && this.squareTop > this.maxRow - this.screenHeight) {
				this.gameOver = true;
				this.listener.onGoalReached();
				return true;
			}
			ObstacleTracker tracker = this.obstacles;
			boolean obstacleAbove = false;
			if (tracker.blocks.size() != 0) {
				for (ObstacleBlock block : tracker.blocks) {
					if (block.bottom - block.height + 1 < tracker.simulator.getScrollOffset()) {
						obstacleAbove = true;
						break;
					}
				}
			}
			// Game over when an obstacle top is above the scroll offset, a hit marked the tracker
			// blocked, or the stack reaches 12 rows.
			if (obstacleAbove || this.obstacles.blocked || this.rowCount - this.squareTop >= this.screenHeight) {
				this.gameOver = true;
				this.listener.onGameOver();
				return true;
			}
			// Near-top warning at a stack height of 10 or 11 rows.
			if (this.screenHeight - (this.rowCount - this.squareTop) <= 2) {
				this.listener.onNearTop();
			}
			boolean halfway;
			if (this.mode != 2 && this.mode != 3) {
				// The halfway row is startRow + 10, since (32 - 12) / 2 is 10.
				halfway = this.rowCount == (this.maxRow - this.screenHeight) / 2 + this.startRow;
			} else {
				halfway = false;
			}
			if (halfway) {
				this.listener.onHalfway();
				result = false;
			} else {
				int counter = Assets.currentLevel.index;
				if (counter % 7 == 6) {
					RandomSource.random.nextFloat();
				}
				result = true;
			}
			// In modes 2 and 3 a level passes every 14 rows; with startRow 11, rowCount 24 reports
			// level 1.
			if ((this.mode == 2 || this.mode == 3) && (this.rowCount - this.startRow + 1) % 14 == 0) {
				this.listener.onLevelUp((this.rowCount - this.startRow + 1) / 14);
				Gdx.app.log("sim", "level up");
			}
			Grid board = this.grid;
			int start = board.startIndex + 1;
			board.startIndex = start;
			// From startIndex 12 on, row startIndex + 2 is filled with random types 0 to 4,
			// redrawn until hasMatchAt reports no match in that row.
			if (start >= 12) {
				int newRow = start + 2;
				do {
					for (int col = 0; col < board.columns; col++) {
						board.set(col, newRow, SquareType.fromIndex(MathUtils.random(0, 4)));
					}
				} while (board.hasMatchAt(newRow));
				Gdx.app.log("container", "generate:" + newRow + "startIndex=" + board.startIndex);
				BoardEventSource.Listener callback = board.listener;
				if (callback != null) {
					((SquareGrid) callback).fillRow(newRow);
				}
			}
		}
		return result;
	}
	
	/**
	 * Coordinates left of column 0, right of the last column or above row 0 are ignored without
	 * error.
	 */
	public final void setSquare(int x, int y, SquareType squareType) {
		if (x >= 0 && y >= 0 && x < this.columns) {
			this.grid.set(x, y, squareType);
		}
	}
	
	/**
	 * Swaps the two squares, notifies the listener, then runs checkScreen so that matches made by
	 * the swap are found at once.
	 */
	public final void swapSquares(int x1, int y1, int x2, int y2) {
		Grid board = this.grid;
		SquareType first = board.get(x1, y1);
		board.set(x1, y1, board.get(x2, y2));
		board.set(x2, y2, first);
		this.listener.onSwap(x1, y1, x2, y2);
		checkScreen();
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < 12; row++) {
			for (int col = 0; col < this.columns; col++) {
				sb.append(this.grid.get(col, row) + ", ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * First visible row: rowCount 20 gives 8, and any rowCount up to 12 gives 0.
	 */
	public final int getScrollOffset() {
		int offset = this.rowCount - this.screenHeight;
		return offset < 0 ? 0 : offset;
	}
	
	/**
	 * Receives every board event from the simulator; indexOf maps a grid cell to the id that chain
	 * tracking stores.
	 */
	public interface BoardListener {
		void onGameOver();
		
		void onNearTop();
		
		void onMatch(int size, int x, int y);
		
		void onChain(int chain, int x, int y);
		
		void onLevelUp(int level);
		
		void onScoreChanged(int score);
		
		void onFall(int fromX, int fromY, int toX, int toY);
		
		void onRemove(int x, int y);
		
		void onGoalReached();
		
		void onExplode(int x, int y, int index, int total);
		
		int indexOf(int x, int y);
		
		void onHalfway();
		
		void onObstacleFall(int id);
		
		void onObstaclesHit(ArrayList<ObstacleBlock> blocks);
		
		void onSwap(int x1, int y1, int x2, int y2);
	}
}

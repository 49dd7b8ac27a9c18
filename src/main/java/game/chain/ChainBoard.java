/*
 * Plays out what a board position leads to for the chain solver. evaluateChain finds runs of three
 * or more equal squares in rows topOffset..bottomOffset-1 and marks them exploded. It then drops
 * each column's blocks into the gaps and calls itself again until a pass neither explodes nor
 * moves anything. Each pass adds cleared squares times (1 + streak) to the score. chainState
 * carries the cells that landed after an explosion from pass to pass, so a later match touching
 * one of them raises the streak. ChainSolver runs evaluateChain on scratch grids and hands its
 * chosen move back through pendingActions and running.
 */
package game.chain;

import com.badlogic.gdx.Gdx;

import simulator.BoardSimulator;
import simulator.Cell;
import simulator.LandedBlocks;
import simulator.SquareType;

import pool.PointPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChainBoard {

    // ──────────────────────────────────────────────────────────────────────
    // BoardGrid — 6 columns × 12 rows, rows addressed from a row offset
    // ──────────────────────────────────────────────────────────────────────
    public static final class BoardGrid {
        /**
         * Indexed [column][row - offset], so only rows offset..offset+11 can be read or written;
         * any other row throws ArrayIndexOutOfBoundsException.
         */
        public final SquareType[][] cells = new SquareType[6][12];
        public final int columns = 6;
        /**
         * ChainSolver copies rows offset..limit-1 from the live grid and blanks rows
         * limit..offset+11.
         */
        public int offset;
        public int limit;

        public final SquareType get(int col, int row) {
            return this.cells[col][row - this.offset];
        }

        public final void set(int col, int row, SquareType t) {
            this.cells[col][row - this.offset] = t;
        }
    }

    // ── scanned row range ────────────────────────────────────────────────
    // topOffset    = first scanned row
    // bottomOffset = end of the scanned rows (exclusive)
    public int topOffset;
    public int bottomOffset;

    public final BoardGrid grid = new BoardGrid();
    public final int columnCount = 6;

    /**
     * Only consulted through isPathClear, which decides whether a pass with no match resets the
     * streak.
     */
    public BoardSimulator host;
    public float timer;

    public final PointPool pool = new PointPool();
    /**
     * Holds the streak and the cells that landed after an explosion; it belongs to this board and
     * is changed even when evaluateChain runs on a scratch grid.
     */
    public final LandedBlocks chainState = new LandedBlocks();
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Filled by ChainSolver with at most one chosen swap.
     */
    public final ConcurrentLinkedQueue<SwapAction> pendingActions = new ConcurrentLinkedQueue<>();

    public ChainBoard(BoardSimulator host) {
        this.host = host;
        this.pendingActions.clear();
        this.timer = 0;
        this.chainState.streak = 0;
        this.chainState.cells.clear();
    }

    // ── evaluateChain ────────────────────────────────────────────────────
    // Marks every run of three or more equal squares, lets the columns fall
    // and repeats until nothing changes. Returns the accumulated score; the
    // number of cleared squares per column is added to columnScores.
    public final int evaluateChain(final BoardGrid grid, int acc, final int[] columnScores) {
        // Ends up holding at most one set, the union of every horizontal and vertical run.
        final ArrayList<HashSet<Cell>> matches = new ArrayList<>();

        // Horizontal runs (left-to-right)
        final ArrayList<HashSet<Cell>> hRuns = new ArrayList<>();
        int rowIndex;
        for (rowIndex = this.topOffset; rowIndex < this.bottomOffset; ++rowIndex) {
            int startColIndex;
            // A run needs three columns, so starts stop at columnCount-3; with six columns that is
            // 3.
            for (startColIndex = 0; startColIndex < this.columnCount - 2; ++startColIndex) {
                SquareType tileType = grid.get(startColIndex, rowIndex);
                if (tileType.equals(SquareType.SQ_EMPTY) || tileType.equals(SquareType.SQ_EXPLODE)) continue;
                int endColIndex = startColIndex + 1;
                while (endColIndex < this.columnCount && grid.get(endColIndex, rowIndex).equals(grid.get(startColIndex, rowIndex))) {
                    ++endColIndex;
                }
                // Runs of one or two squares are skipped. A run over columns 1..3 has end 4, so
                // 4-1 = 3 passes.
                if (endColIndex - startColIndex <= 2) continue;
                HashSet<Cell> run = new HashSet<>();
                while (startColIndex < endColIndex) {
                    Cell c = this.pool.obtain();
                    c.x = startColIndex;
                    c.y = rowIndex;
                    run.add(c);
                    ++startColIndex;
                }
                hRuns.add(run);
                // The loop's ++ then resumes at endColIndex, so the run's own squares are not
                // rescanned; for columns 1..3 the next start is 4, which ends the loop.
                startColIndex = endColIndex - 1;
            }
        }

        // Vertical runs (top-to-bottom)
        final ArrayList<HashSet<Cell>> vRuns = new ArrayList<>();
        int columnIdx;
        for (columnIdx = 0; columnIdx < this.columnCount; ++columnIdx) {
            int startRowIndex;
            // Same scheme down each column: starts stop three rows before bottomOffset, and a run
            // must span at least three rows.
            for (startRowIndex = this.topOffset; startRowIndex < this.bottomOffset - 2; ++startRowIndex) {
                SquareType tileType = grid.get(columnIdx, startRowIndex);
                if (tileType.equals(SquareType.SQ_EMPTY) || tileType.equals(SquareType.SQ_EXPLODE)) continue;
                int endRowIndex = startRowIndex + 1;
                while (endRowIndex < this.bottomOffset && grid.get(columnIdx, endRowIndex).equals(grid.get(columnIdx, startRowIndex))) {
                    ++endRowIndex;
                }
                if (endRowIndex - startRowIndex <= 2) continue;
                HashSet<Cell> run = new HashSet<>();
                while (startRowIndex < endRowIndex) {
                    Cell c = this.pool.obtain();
                    c.x = columnIdx;
                    c.y = startRowIndex++;
                    run.add(c);
                }
                vRuns.add(run);
                startRowIndex = endRowIndex - 1;
            }
        }

        matches.addAll(hRuns);
        matches.addAll(vRuns);

        // Horizontal and vertical runs are merged here, and this set's size is the base of this
        // pass's score.
        HashSet<Cell> scoredCells = new HashSet<>();
        for (HashSet<Cell> run : matches) {
            scoredCells.addAll(run);
        }
        matches.clear();
        if (scoredCells.size() > 0) {
            matches.add(scoredCells);
        }

        // Read before any square is changed in this pass.
        boolean isBoardReady = this.host.isPathClear(this.chainState);
        if (matches.size() == 0) {
            Gdx.app.log("chain", "no match:" + this.chainState.toString());
            if (isBoardReady) {
                this.chainState.streak = 0;
                this.chainState.cells.clear();
            }
        } else {
            HashSet<Cell> freshCells = new HashSet<>();
            for (HashSet<Cell> run : matches) {
                freshCells.addAll(run);
            }
            // Keeps only matched cells that landed after an earlier explosion. If a match covers
            // (2,5) and chainState holds (2,5), the streak goes up and (2,5) is dropped from the
            // tracked cells. Otherwise the streak and the tracked cells are reset.
            freshCells.retainAll(this.chainState.cells);
            if (freshCells.size() > 0) {
                ++this.chainState.streak;
                Gdx.app.log("chain", "matched:" + this.chainState.toString());
                this.chainState.cells.removeAll(freshCells);
            } else {
                Gdx.app.log("chain", "match failed:" + this.chainState.toString());
                this.chainState.streak = 0;
                this.chainState.cells.clear();
            }
        }

        Iterator<HashSet<Cell>> matchIterator = matches.iterator();
        while (matchIterator.hasNext()) {
            HashSet<Cell> set = matchIterator.next();
            for (final Cell c : set) {
                grid.set(c.x, c.y, SquareType.SQ_EXPLODE);
                // columnScores gets one per cleared square in its column, over every recursive pass.
                ++columnScores[c.x];
            }
        }

        // Column gap-fill: apply gravity so blocks never float above empty tiles.
        boolean hasExplode = false;
        boolean hasDrop = false;
        final int top = this.topOffset;
        final int bottom = this.bottomOffset;
        final int h = bottom - top;   // number of scanned rows
        final int fillBottom = h - 1; // the search for the first moved row stops before this index
        final int[] shift = new int[h];
        for (int col = 0; col < this.columnCount; ++col) {
            Arrays.fill(shift, 0);

            // shift[i] counts the empty or exploded rows below filled row i. Rows [A,B,X,C] with X
            // exploded give shift=[1,1,0,0].
            for (int row = bottom - 1; row >= top; --row) {
                SquareType sqRow = grid.get(col, row);
                if (sqRow.equals(SquareType.SQ_EXPLODE) || sqRow.equals(SquareType.SQ_EMPTY)) {
                    int gapFillRow = row - 1;
                    while (gapFillRow >= top) {
                        SquareType gfRow = grid.get(col, gapFillRow);
                        if (!gfRow.equals(SquareType.SQ_EMPTY) && !gfRow.equals(SquareType.SQ_EXPLODE)) {
                            ++shift[gapFillRow - top];
                        }
                        --gapFillRow;
                    }
                }
            }

            int writeCursor = h - 1;
            int maxShift = 0;
            boolean atBottom = true;
            // Bottom-up, because shift never shrinks going up, so each block's destination below
            // has already been dealt with.
            while (writeCursor >= 0) {
                final int abs = top + writeCursor;
                SquareType sqRow = grid.get(col, abs);
                if (sqRow.equals(SquareType.SQ_EXPLODE)) {
                    grid.set(col, abs, SquareType.SQ_EMPTY);
                    // Only an explosion clears atBottom, so blocks that fall into plain empty rows
                    // below every explosion in the column are not tracked as landed.
                    atBottom = false;
                    hasExplode = true;
                }
                final int s = shift[writeCursor];
                if (s != 0) {
                    grid.set(col, abs + s, grid.get(col, abs));
                    if (!atBottom) {
                        Cell c = this.pool.obtain();
                        c.x = col;
                        c.y = abs + s;
                        // Remembers landed blocks so a match on them in the next pass counts as a
                        // chain.
                        this.chainState.cells.add(c);
                    }
                    if (maxShift < shift[writeCursor]) {
                        maxShift = shift[writeCursor];
                    }
                    hasDrop = true;
                }
                --writeCursor;
            }

            // hasDrop is shared by all columns, so maxShift decides whether this column needs its
            // top vacated.
            if (!hasDrop || maxShift <= 0) continue;

            // The top maxShift rows, starting at the highest moved block, are cleared. [A,B,X,C]
            // gives shift=[1,1,0,0], dropStart 0 and one cleared row, so the column becomes
            // [EMPTY,A,B,C].
            int dropStart = 0;
            while (dropStart < fillBottom && shift[dropStart] == 0) {
                ++dropStart;
            }
            if (dropStart >= fillBottom) {
                dropStart = 0;
            }
            dropStart += top;
            int vacated = 0;
            while (vacated < maxShift) {
                grid.set(col, dropStart + vacated, SquareType.SQ_EMPTY);
                ++vacated;
            }
        }

        // Three squares cleared with streak 1 add 3*(1+1)=6.
        acc += (scoredCells.size() * (1 + this.chainState.streak));
        if (hasExplode || hasDrop) {
            // Blocks that moved may form new runs, so evaluation repeats until a pass neither
            // explodes nor moves anything.
            return this.evaluateChain(grid, acc, columnScores);
        }
        return acc;
    }

    public final int findTopOfColumn(final BoardGrid grid, final int col) {
        int row;
        // Only SQ_EMPTY counts as a gap; an SQ_EXPLODE square stops the scan as if filled.
        for (row = this.topOffset; row < this.bottomOffset
                && grid.get(col, row).equals(SquareType.SQ_EMPTY); ++row) {
        }
        System.out.println("top" + col + "=" + row);
        // bottomOffset when the whole column is empty.
        return row;
    }
}

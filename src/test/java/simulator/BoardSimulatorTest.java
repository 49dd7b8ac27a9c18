/*
 * Exercises BoardSimulator's matching, timed explosions, falls and chains, game-over and goal
 * checks, row generation and Survival levelling on real boards. Events logs listener callbacks and
 * keeps a grid of piece ids that follows falls and clears, answering indexOf from it. board()
 * builds a 12-row board from strings, and play() steps its timers. Each test then compares the
 * grid, score and event log with expected values.
 */
package simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import game.ScoreCounter;

/** The board rules the Explore, Survival and VS. jobs rest on, played on BoardSimulator itself. */
public class BoardSimulatorTest {

    /** Records the simulator's events and keeps piece ids the way the board view does. */
    static final class Events implements BoardSimulator.BoardListener {
        final List<String> log = new ArrayList<>();
        /**
         * Ids for 6 columns by 40 rows; a cell with no piece holds -1.
         */
        final int[][] ids = new int[6][40];

        void track(BoardSimulator sim) {
            // Numbers non-empty cells from 1 in column order and gives every other cell -1. It
            // must run after the grid is filled, or indexOf would report stale ids.
            int next = 1;
            for (int x = 0; x < 6; x++)
                for (int y = 0; y < 40; y++)
                    ids[x][y] = y < sim.rowCount && sim.squareAt(x, y) != SquareType.SQ_EMPTY ? next++ : -1;
        }

        public void onGameOver() { log.add("gameOver"); }
        public void onNearTop() { log.add("nearTop"); }
        public void onMatch(int size, int x, int y) { log.add("match " + size); }
        public void onChain(int chain, int x, int y) { log.add("chain " + chain); }
        public void onLevelUp(int level) { log.add("levelUp " + level); }
        public void onScoreChanged(int score) { }
        /**
         * Copies the id to the destination so the mirror follows the piece without rereading the
         * grid; the source cell keeps its old id until a later fall or remove overwrites it.
         */
        public void onFall(int fx, int fy, int tx, int ty) { log.add("fall " + fx + "," + fy + ">" + tx + "," + ty); ids[tx][ty] = ids[fx][fy]; }
        public void onRemove(int x, int y) { ids[x][y] = -1; }
        public void onGoalReached() { log.add("goal"); }
        public void onExplode(int x, int y, int index, int total) { ids[x][y] = -1; }
        public int indexOf(int x, int y) { return ids[x][y]; }
        public void onHalfway() { log.add("halfway"); }
        public void onObstacleFall(int id) { }
        public void onObstaclesHit(ArrayList<ObstacleBlock> blocks) { }
        public void onSwap(int x1, int y1, int x2, int y2) { }
    }

    @BeforeClass
    public static void quietLog() {
        // Gdx.app becomes a proxy whose methods do nothing and return null, so the simulator's
        // logging works without a running libGDX application.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> null);
    }

    /** An empty 12-row Explore board whose bottom rows read as given ('.' empty, R Y G B P colours). */
    static BoardSimulator board(Events ev, String... rows) {
        BoardSimulator sim = new BoardSimulator(12, 1, ev);
        // Clearing rows -2..13 wipes whatever the constructor placed, including rows just outside
        // 0..11.
        for (int y = -2; y < 14; y++)
            for (int x = 0; x < 6; x++) sim.grid.set(x, y, SquareType.SQ_EMPTY);
        for (int i = 0; i < rows.length; i++)
            for (int x = 0; x < 6; x++) {
                int code = "RYGBP".indexOf(rows[i].charAt(x));
                // Strings fill the bottom rows: with three strings, rows[0] lands on y=9 and
                // rows[2] on y=11. A '.' gives -1 from indexOf, so that cell stays empty.
                if (code >= 0) sim.grid.set(x, 12 - rows.length + i, SquareType.fromIndex(code));
            }
        ev.track(sim);
        return sim;
    }

    /**
     * Counts only the visible rows 0..11.
     */
    static int count(BoardSimulator sim, SquareType type) {
        int n = 0;
        for (int y = 0; y < 12; y++)
            for (int x = 0; x < 6; x++) if (sim.squareAt(x, y) == type) n++;
        return n;
    }

    /** Plays timers in 0.5 s steps, checking the board whenever one runs out, as Board.act does. */
    static void play(BoardSimulator sim, int steps) {
        for (int i = 0; i < steps; i++) {
            // Advances every timer by 0.5 s, and calls checkScreen only after a timer ran out.
            sim.advanceTimers(0.5f);
            if (sim.timedOut) sim.checkScreen();
        }
    }

    @Test
    public void runOfThreeIsMarkedAndEmptiedWhenItsTimerPasses() {
        // BRRRGY puts a red run at x=1..3 of row 11.
        BoardSimulator sim = board(new Events(), "BRRRGY");
        sim.checkScreen();
        assertEquals(3, count(sim, SquareType.SQ_EXPLODE));
        assertEquals(SquareType.SQ_EXPLODE, sim.squareAt(2, 11));
        // At exactly 1.5 s the squares still show as exploding; 0.1 s more passes the timer and
        // empties them, while the blue and green neighbours stay.
        sim.advanceTimers(1.5f);
        assertEquals("held for the whole 1.5 s", 3, count(sim, SquareType.SQ_EXPLODE));
        sim.advanceTimers(0.1f);
        assertEquals(0, count(sim, SquareType.SQ_EXPLODE));
        assertEquals(SquareType.SQ_EMPTY, sim.squareAt(2, 11));
        assertEquals(SquareType.SQ_BLUE, sim.squareAt(0, 11));
        assertEquals(SquareType.SQ_GREEN, sim.squareAt(4, 11));
    }

    @Test
    public void horizontalVerticalAndLShapedRunsExplodeSharedCellsOnce() {
        Events ev = new Events();
        // G sits at (4,9), (4,10) and (4,11); the B at (3,11) joins nothing.
        BoardSimulator vertical = board(ev, "....G.", "....G.", "...BG.");
        vertical.checkScreen();
        assertEquals(3, count(vertical, SquareType.SQ_EXPLODE));
        assertEquals(SquareType.SQ_EXPLODE, vertical.squareAt(4, 9));
        assertEquals(List.of("match 3"), matches(ev));

        ev = new Events();
        // The vertical and horizontal threes share (0,11), which is counted once, so five cells
        // explode and one match of 5 is reported.
        BoardSimulator ell = board(ev, "R.....", "R.....", "RRRB..");
        ell.checkScreen();
        assertEquals(5, count(ell, SquareType.SQ_EXPLODE));
        assertEquals(List.of("match 5"), matches(ev));
        // Five cells at 10 points each, plus ScoreCounter.comboBonus[2] for the five-cell match.
        assertEquals(5 * 10 + ScoreCounter.comboBonus[2], ell.score.points);

        // a run above an empty cell waits for the fall and is not matched yet
        BoardSimulator floating = board(new Events(), "YYY...", ".BGB..");
        // YYY in row 10 has an empty cell below (0,10), so it is not matched.
        floating.checkScreen();
        assertEquals(0, count(floating, SquareType.SQ_EXPLODE));
        BoardSimulator twos = board(new Events(), "RRBBRR");
        // Pairs of two (RR, BB, RR) never make a run of three.
        twos.checkScreen();
        assertEquals(0, count(twos, SquareType.SQ_EXPLODE));
    }

    static List<String> matches(Events ev) {
        List<String> out = new ArrayList<>();
        for (String e : ev.log) if (e.startsWith("match")) out.add(e);
        return out;
    }

    @Test
    public void squaresFallRowByRowAndARunMadeByTheFallCountsAsAChain() {
        Events ev = new Events();
        BoardSimulator sim = board(ev, "G.....", "R.....", "R.....", "RGG...");
        sim.checkScreen();
        // Only column 0's three R at rows 9..11 match; the first match is reported as chain 0 and
        // is worth 3 × 10 = 30 points.
        assertEquals(List.of("chain 0", "match 3"), ev.log);
        assertEquals(30, sim.score.points);
        ev.log.clear();
        play(sim, 12);
        // After they clear, the G at (0,8) falls one row per step to (0,11) and forms GGG with
        // (1,11) and (2,11); a run made by a fall is reported as chain 2.
        assertEquals(List.of("fall 0,8>0,9", "fall 0,9>0,10", "fall 0,10>0,11", "chain 2", "match 3"), ev.log);
        assertEquals("30 + chain bonus 40 + 30", 100, sim.score.points);
        play(sim, 4);
        // Four more steps let the green run explode and clear.
        assertEquals(0, count(sim, SquareType.SQ_EXPLODE) + count(sim, SquareType.SQ_GREEN));

        // the same fall onto squares that make no run leaves the chain at 0
        ev = new Events();
        // With RGB in the bottom row, the landed G meets no run and stays at (0,11).
        sim = board(ev, "G.....", "R.....", "R.....", "RGB...");
        sim.checkScreen();
        play(sim, 12);
        assertFalse(ev.log.contains("chain 2"));
        assertEquals(SquareType.SQ_GREEN, sim.squareAt(0, 11));
    }

    @Test
    public void stackReachingTheTopEndsTheGameTwoRowsBeforeWarnsAndALowStackReachesTheGoal() {
        // fresh boards are full from row 0 down to their start row; one more row scrolls in
        Events ev = new Events();
        BoardSimulator sim = new BoardSimulator(11, 1, ev);
        sim.addRow();
        // Starting at row 11, one addRow ends the game; starting at 10 it only warns, and starting
        // at 8 it reports nothing.
        assertEquals(List.of("gameOver"), ev.log);
        assertTrue(sim.gameOver);
        ev = new Events();
        new BoardSimulator(10, 1, ev).addRow();
        assertEquals(List.of("nearTop"), ev.log);
        ev = new Events();
        new BoardSimulator(8, 1, ev).addRow();
        assertEquals(List.of(), ev.log);

        // the highest square passing row 20 wins an Explore level; Survival has no goal
        for (int mode = 1; mode <= 2; mode++) {
            ev = new Events();
            sim = new BoardSimulator(20, mode, ev);
            for (int y = -2; y < 14; y++)
                for (int x = 0; x < 6; x++) sim.grid.set(x, y, SquareType.SQ_EMPTY);
            // A single red square below row 20 with squareTop at 20; addRow moves squareTop to 21,
            // which reports goal only in mode 1.
            sim.grid.set(3, 21, SquareType.SQ_RED);
            sim.squareTop = 20;
            sim.addRow();
            assertEquals(21, sim.squareTop);
            assertEquals(mode == 1 ? List.of("goal") : List.of(), ev.log);
        }
    }

    /** Scrolls one row in, after clearing all but the two lowest visible rows (a player keeping up). */
    static void scrollKeepingTwoRows(BoardSimulator sim) {
        // Clears from the scroll offset to rowCount - 3, so the stack stays two rows high however
        // many rows scroll in.
        for (int y = sim.getScrollOffset(); y < sim.rowCount - 2; y++)
            for (int x = 0; x < 6; x++) sim.setSquare(x, y, SquareType.SQ_EMPTY);
        sim.addRow();
    }

    @Test
    public void generatedRowsNeverStartWithARun() {
        for (int board = 0; board < 5; board++) {
            Events ev = new Events();
            BoardSimulator sim = new BoardSimulator(12, 2, ev);
            for (int i = 0; i < 30; i++) {
                scrollKeepingTwoRows(sim);
                // Each new row, at startIndex + 2, is compared with the two rows before it and
                // with its two right-hand neighbours; the test covers five boards of 30 scrolls
                // each.
                int row = sim.grid.startIndex + 2;
                for (int x = 0; x < 6; x++) {
                    Grid g = sim.grid;
                    assertNotEquals(SquareType.SQ_EMPTY, g.get(x, row));
                    assertFalse("vertical run at " + x + "," + row,
                            g.get(x, row) == g.get(x, row - 1) && g.get(x, row) == g.get(x, row - 2));
                    assertFalse("horizontal run at " + x + "," + row,
                            x < 4 && g.get(x, row) == g.get(x + 1, row) && g.get(x, row) == g.get(x + 2, row));
                }
            }
            assertFalse(ev.log.contains("gameOver"));
        }
    }

    @Test
    public void survivalLevelsUpEvery14RowsCountingTheStartRow() {
        Events ev = new Events();
        BoardSimulator sim = new BoardSimulator(5, 2, ev);
        List<String> at = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            scrollKeepingTwoRows(sim);
            for (String e : ev.log) at.add(sim.rowCount + ":" + e);
            ev.log.clear();
        }
        // From a start row of 5, rowCount 18 is the 14th row counting the start row itself, and 32
        // is 14 rows later.
        assertEquals(List.of("18:levelUp 1", "32:levelUp 2"), at);

        // Explore levels do not level up
        ev = new Events();
        sim = new BoardSimulator(5, 1, ev);
        // Fourteen scrolls from the same start pass the rowCount of 18 at which Survival levels
        // up, but in mode 1 no levelUp 1 appears.
        for (int i = 0; i < 14; i++) scrollKeepingTwoRows(sim);
        assertFalse(ev.log.contains("levelUp 1"));
    }
}

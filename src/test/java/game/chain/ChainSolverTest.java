package game.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;

import app.HeadlessGame;
import simulator.BoardSimulator;
import simulator.SquareType;

/** The computer's choice of swap on a copy of its board (rows 0..11, bottom row 11). */
public class ChainSolverTest {
    @BeforeClass
    public static void start() {
        // An empty application so the Gdx statics the simulator needs exist.
        HeadlessGame.start(new ApplicationAdapter() {
        });
    }

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /** A board from 12 rows of R, Y, G, B, P ('.' empty), searched by the solver once. */
    private static ChainBoard solve(String... rows) {
        return solve(0, rows);
    }

    /** The same, with only rows offset..11 in the copied window, as once the board has risen. */
    private static ChainBoard solve(int offset, String... rows) {
        ChainBoard board = new ChainBoard(new BoardSimulator(5, 1, null));
        // The window offset..11 is set on both the grid and the board so the search sees the same
        // rows.
        board.grid.offset = offset;
        board.grid.limit = 12;
        board.topOffset = offset;
        board.bottomOffset = 12;
        for (int y = offset; y < 12; y++) {
            for (int x = 0; x < 6; x++) {
                // Rows above the offset are never read.
                char c = rows[y].charAt(x);
                // R, Y, G, B, P map to the first five SquareType values in that order.
                board.grid.set(x, y, c == '.' ? SquareType.SQ_EMPTY : SquareType.values()["RYGBP".indexOf(c)]);
            }
        }
        // Set before the search; the solver clears it when done, checked below.
        board.running.set(true);
        // Runs on this thread, so the result is ready on return.
        new ChainSolver(board).run();
        assertTrue("done", !board.running.get());
        return board;
    }

    private static String swap(ChainBoard board) {
        // Exactly one swap is queued per search.
        assertEquals(1, board.pendingActions.size());
        SwapAction a = board.pendingActions.peek();
        // Formatted as fromX-toX@row, e.g. "0-1@9".
        return a.fromX + "-" + a.toX + "@" + a.row;
    }

    private static final String[] EMPTY_TOP = {"......", "......", "......", "......", "......", "......"};

    private static String[] rows(String[] top, String... bottom) {
        String[] all = new String[12];
        // The top array fills rows 0..5 and the bottom one rows 6..11.
        System.arraycopy(top, 0, all, 0, 6);
        System.arraycopy(bottom, 0, all, 6, 6);
        return all;
    }

    @Test
    public void takesTheSwapThatClearsMost() {
        // 1-2@7 and 2-3@8 clear three, 0-1@9 lines up five P in column 0
        ChainBoard board = solve(rows(EMPTY_TOP,
                "GBPRYG",
                "PRYGBP",
                "PGRPRR",
                "BPRYGB",
                "PYGBPR",
                "PBPRYG"));
        // Five squares beat three.
        assertEquals("0-1@9", swap(board));
    }

    @Test
    public void aWindowBelowTheFirstRowIsSearchedAsCopied() {
        // only the bottom row's 2-3@11 lines up three (G)
        ChainBoard board = solve(1, rows(EMPTY_TOP,
                "GBPRYG",
                "PRYGBP",
                "YGBPRY",
                "BPRYGB",
                "RYGBPR",
                "GGBGYP"));
        // Offset 1 leaves row 0 out of the copied window.
        assertEquals("2-3@11", swap(board));
    }

    @Test
    public void squaresClearedInAColumnNearTheTopCountDouble() {
        // column 5 is ten high (urgent): its vertical three at 4-5@11 scores 6 against the five at 0-1@9
        ChainBoard board = solve(rows(new String[]{"......", "......", ".....Y", ".....G", ".....Y", ".....R"},
                "GBPRYG",
                "PRYGBP",
                "PGRPRR",
                "BPRYGB",
                "PYGBPB",
                "PBPRBG"));
        // The urgent column counts double: 3 × 2 = 6 beats 5.
        assertEquals("4-5@11", swap(board));
    }

    @Test
    public void aBoardWithNoMatchStillGetsAMoveOfASquare() {
        String[] rows = rows(new String[]{"......", "......", "......", "......", "...Y..", "...B.."},
                "GBPRYG",
                "PRYGBP",
                "YGBPRY",
                "BPRYGB",
                "RYGBPR",
                "GBPRYG");
        // Searched 20 times; only the rules for a valid move are checked, not one chosen move.
        for (int i = 0; i < 20; i++) {
            ChainBoard board = solve(rows);
            SwapAction a = board.pendingActions.peek();
            assertNotNull(a);
            // The swap is always between neighbours: toX is fromX + 1.
            assertEquals(1, a.toX - a.fromX);
            assertTrue(a.fromX >= 0 && a.toX < 6 && a.row >= 0 && a.row < 12);
            // At least one of the two cells holds a square.
            assertTrue("moves a square: " + a, rows[a.row].charAt(a.fromX) != '.' || rows[a.row].charAt(a.toX) != '.');
        }
    }
}

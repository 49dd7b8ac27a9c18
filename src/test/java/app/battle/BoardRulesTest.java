package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.HeadlessGame;
import app.core.Assets;
import app.core.GameState;
import app.core.Hud;
import app.core.Settings;
import app.game.MainMenuScreen;
import app.screen.BaseScreen;
import simulator.Level;

/** Survival's ranking rule and the puzzle's move budget and solved check, on the game's own boards. */
public class BoardRulesTest {

    @BeforeClass
    public static void startGame() {
        HeadlessGame.start(new GameState());
        // Boards need menu() as their screen, so the main menu must be showing first.
        HeadlessGame.waitFor("the main menu", () -> GameState.instance.getScreen() instanceof MainMenuScreen, 30000);
    }

    @AfterClass
    public static void stopGame() {
        HeadlessGame.stop();
    }

    static BaseScreen menu() {
        return (BaseScreen) GameState.instance.getScreen();
    }

    @Test
    public void survivalKeepsTheFiveBestScores() {
        HeadlessGame.run(() -> {
            Board board = new Board(new Hud(0), null, 2, menu());
            for (int score : new int[]{50, 10, 30, 20, 40, 5, 60}) {
                // moveCount is the value ranked as the score.
                board.moveCount = score;
                board.grid.listener.onGameOver();
            }
        });
        // Read through a new Settings so the check sees what was saved.
        Settings saved = HeadlessGame.call(Settings::new);
        List<Integer> top = new ArrayList<>(saved.topScores);
        // Sorted because the stored order is not part of the rule.
        Collections.sort(top);
        // Of the seven scores, 10 and 5 are dropped; gamesPlayed still counts all seven.
        assertEquals(List.of(20, 30, 40, 50, 60), top);
        assertEquals(7, saved.gamesPlayed);
    }

    /** Puzzle number index, in a play area, over empty rows above the given bottom rows (level-file codes). */
    static PuzzleBoard puzzle(int index, int moves, int[]... bottomRows) {
        Level level = new Level();
        level.moves = moves;
        // Every cell starts empty (-1) before the rows are copied in at the bottom.
        for (int[] row : level.layout) Arrays.fill(row, -1);
        for (int i = 0; i < bottomRows.length; i++) {
            // The layout has 12 rows of 6; with two rows given, they land at rows 10 and 11.
            System.arraycopy(bottomRows[i], 0, level.layout[12 - bottomRows.length + i], 0, 6);
        }
        // play() and the solved checks look up this index.
        Assets.currentLevel.index = index;
        PuzzleBoard board = new PuzzleBoard(new Hud(index), 1, level, menu());
        new Group().addActor(board);
        return board;
    }

    /** Drags from (fromX, row) onto (toX, row), as the touch listener records it, and plays a frame. */
    static void swap(PuzzleBoard board, int fromX, int toX, int row) {
        board.deltaStartX = fromX;
        board.deltaStartY = row;
        board.touchX = toX;
        board.touchY = row;
        // The swap is taken on the next act().
        board.swapPending = true;
        board.act(0.05f);
    }

    /** Plays until the board ends or stores its puzzle as solved, at most the given seconds. */
    static void play(PuzzleBoard board, float seconds) {
        // Steps of 0.05 s, so 15 seconds is at most 300 frames; stops early once state leaves 1 or
        // the index is stored as solved.
        for (float t = 0; t < seconds && board.state == 1
                && !Assets.settings.solved.contains(Assets.currentLevel.index); t += 0.05f) {
            board.act(0.05f);
        }
    }

    @Test
    public void puzzleAllowsExactlyItsBudgetAndOneSwapMoreEndsIt() {
        // B B G B N N under . G G . . . : the swap clears the blues, the greens falling in clear next
        final int[] greens = {-1, 1, 1, -1, -1, -1};
        final int[] bottom = {0, 0, 1, 0, 9, 9};
        HeadlessGame.run(() -> {
            PuzzleBoard last = puzzle(5, 1, greens, bottom);
            // Row 11 is the bottom row; swapping columns 2 and 3 lines up three blues in columns 0
            // to 2.
            swap(last, 2, 3, 11);
            assertEquals(1, last.swapCount);
            play(last, 15);
            assertEquals("the budget's last swap may still solve it", 1, last.state);
            assertTrue(Assets.settings.solved.contains(5));

            PuzzleBoard over = puzzle(6, 1, greens, bottom);
            // Columns 0 and 1 are both blue, so this swap clears nothing and only uses up the
            // budget.
            swap(over, 0, 1, 11);
            assertEquals(1, over.state);
            swap(over, 0, 1, 11);
            assertEquals(PuzzleBoard.STATE_GAMEOVER, over.state);
            assertFalse(Assets.settings.solved.contains(6));
        });
    }

    @Test
    public void puzzleIsSolvedOnceOnlyFixedAndEmptySquaresAreLeft() {
        HeadlessGame.run(() -> {
            // With a budget of 0 and nothing coloured left, the puzzle counts as solved straight
            // away.
            PuzzleBoard fixed = puzzle(7, 0, new int[]{9, -1, 9, 9, -1, 9});
            play(fixed, 3);
            assertTrue(Assets.settings.solved.contains(7));

            // The one coloured square cannot be cleared without a move.
            PuzzleBoard coloured = puzzle(8, 0, new int[]{9, -1, 9, 9, -1, 4});
            play(coloured, 3);
            assertFalse(Assets.settings.solved.contains(8));
            assertEquals("no moves left", PuzzleBoard.STATE_GAMEOVER, coloured.state);
        });
    }
}

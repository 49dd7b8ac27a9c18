/*
 * Plays one Explore level through GameDriver on the headless game. The first level is picked from
 * the list, and a swap found by a board search is made with the keys. The test then waits for an
 * exploding square and for the move count to appear on the label. Reaching the goal is forced
 * through the grid listener, after which the saved Settings and the BattleScreen reused by
 * Continue are checked.
 */
package app.game;

import static app.game.GameDriver.buttonsWith;
import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.swapForRun;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import app.HeadlessGame;
import app.battle.Board;
import app.core.Assets;
import app.core.Settings;
import simulator.SquareType;

/** Explore: a level from the list, a swap that lines up three, winning it, Continue. */
public class ExploreJobTest {
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void levelFromListSwapExplodesScoresThenWinSavesAndContinueMovesOn() {
        startGame();
        clickText("Play");
        clickText("Explore");
        waitScreen(LevelSelectScreen.class);
        // a fresh install opens only the first level
        assertEquals(1, buttonsWith(LevelEntryClickListener.class).size());
        HeadlessGame.run(() -> HeadlessGame.click(buttonsWith(LevelEntryClickListener.class).get(0)));
        final BattleScreen screen = waitScreen(BattleScreen.class);
        final Board board = screen.battle;

        int[] at = null;
        // Up to 40 searches, with 5 seconds of play between them so new rows can rise; at most 39
        // advances, or 195 seconds of game time.
        for (int i = 0; i < 40 && at == null; i++) {
            at = swapForRun(board);
            if (at == null) GameDriver.advance(5);
        }
        assertNotNull("no swap lining up three appeared", at);
        // Scans all 6 columns of every row for up to 5 seconds until some square turns SQ_EXPLODE,
        // which shows the swap made a run.
        HeadlessGame.waitFor("a run exploding", () -> {
            for (int y = 0; y < board.grid.getRowCount(); y++)
                for (int x = 0; x < 6; x++)
                    if (board.grid.squareAt(x, y) == SquareType.SQ_EXPLODE) return true;
            return false;
        }, 5000);
        HeadlessGame.waitFor("the score rising", () -> board.moveCount > 0
                && screen.map.movesLabel.getText().toString().contains(String.valueOf(board.moveCount)), 10000);

        // Read on the game thread before the goal fires; this value must be saved as the score of
        // level index 0.
        final int score = HeadlessGame.call(() -> board.moveCount);
        HeadlessGame.run(() -> board.grid.listener.onGoalReached());
        waitScreen(LevelCompleteScreen.class);
        // A newly built Settings is expected to show progress 1 after the win.
        Settings saved = HeadlessGame.call(Settings::new);
        assertEquals(1, saved.progress);
        assertEquals(Integer.valueOf(score), saved.levelScores.get(0));

        clickText("Continue");
        // Continue reuses the same BattleScreen with a new Board for level index 1, and the old
        // board must be detached from the panel.
        assertSame(screen, waitScreen(BattleScreen.class));
        assertEquals(1, (int) HeadlessGame.call(() -> Assets.currentLevel.index));
        assertNotSame(board, screen.battle);
        assertTrue(HeadlessGame.call(() -> screen.battle.getParent() == screen.panel && board.getParent() == null));
        // the keys (W/A/S/D, J/K) now drive the new board
        assertTrue(HeadlessGame.call(() -> screen.stage.getRoot().getListeners().contains(screen.battle.keyListener, true)
                && !screen.stage.getRoot().getListeners().contains(board.keyListener, true)));
    }
}

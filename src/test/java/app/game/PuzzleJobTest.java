/*
 * Drives the game headlessly through the GameDriver helpers to check the Puzzle and Train flows.
 * Each test starts the game, clicks through menus by their label text and waits for the expected
 * screen. It then inspects that screen's fields, the saved Settings or the board, with stage work
 * wrapped in HeadlessGame.run or HeadlessGame.call. The tests cover which puzzles are open or
 * locked in the list, solving by the hero tap, restarting after a game over, loading Train levels
 * with their solutions, the solution parser, and a square falling on the board.
 */
package app.game;

import static app.game.GameDriver.buttonsWith;
import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.HeadlessGame;
import app.battle.ColorPiece;
import app.battle.PuzzleBoard;
import app.battle.SolutionStep;
import app.battle.SquareGrid;
import app.core.Assets;
import app.core.Settings;
import simulator.Level;

/** Puzzle and Train: the list, a puzzle solved by its own answer, a Train level and its solution. */
public class PuzzleJobTest {
    /**
     * Stops the headless game after every test, so the next test's startGame does not meet a game
     * left running by the last one.
     */
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void puzzleSolvedByItsOwnAnswerThroughTheHeroTapIsStoredAsSolved() {
        startGame();
        // With pro set, the hero tap below loads the solution. Compare the restart test, which
        // leaves pro unset and gets a WatchAD offer from the same tap.
        HeadlessGame.run(() -> Assets.settings.pro = true);
        clickText("Puzzle");
        waitScreen(LevelSelectScreen.class);
        // Clicks the first button that carries a LevelEntryClickListener, which opens the first
        // puzzle in the list.
        HeadlessGame.run(() -> HeadlessGame.click(buttonsWith(LevelEntryClickListener.class).get(0)));
        final PuzzleScreen screen = waitScreen(PuzzleScreen.class);
        // The screen's solution must equal the first whitespace-separated token of puzzle.answers,
        // so puzzle index 0 takes answer 0.
        assertEquals(Gdx.files.internal("data/level/puzzle.answers").readString().split("\\s+")[0], screen.solution);
        clickText("Go");
        HeadlessGame.run(() -> HeadlessGame.click(screen.heroIdle));
        // solutionLoaded is checked right after the tap, before the queued steps have finished
        // playing.
        assertTrue(screen.solutionLoaded);

        waitScreen(LevelCompleteScreen.class);
        // A freshly constructed Settings is read instead of Assets.settings, so these asserts
        // check what was stored. Solved holds index 0, ppsize is 1, and pp_0 is 0; the default of
        // -1 would show that the key was missing.
        Settings saved = HeadlessGame.call(Settings::new);
        assertEquals(List.of(0), saved.solved);
        assertEquals(1, (int) HeadlessGame.call(() -> saved.prefs.getInteger("ppsize")));
        assertEquals(0, (int) HeadlessGame.call(() -> saved.prefs.getInteger("pp_0", -1)));
    }

    @Test
    public void restartAfterAGameOverKeepsTheSolutionSoTheHeroTapOffersIt() {
        startGame();
        clickText("Puzzle");
        waitScreen(LevelSelectScreen.class);
        HeadlessGame.run(() -> HeadlessGame.click(buttonsWith(LevelEntryClickListener.class).get(0)));
        final PuzzleScreen lost = waitScreen(PuzzleScreen.class);
        clickText("Go");
        // Puzzle 1 allows one move: swapping the second and third squares lines up nothing.
        HeadlessGame.run(() -> {
            while (lost.boardView.touchX < 1) lost.stage.keyDown(Keys.D);
            while (lost.boardView.touchY < 11) lost.stage.keyDown(Keys.S);
            // J is pressed only after the D and S loops have walked the cursor to touchX 1 and
            // touchY 11. The loops compare with < and stop as soon as the target is reached;
            // spending the one allowed move there leads to GameOverScreen.
            lost.stage.keyDown(Keys.J);
        });
        waitScreen(GameOverScreen.class);
        clickText("Restart");
        final PuzzleScreen again = waitScreen(PuzzleScreen.class);
        // The PuzzleScreen built by Restart already has a talkBubble.
        assertNotNull(again.talkBubble);
        clickText("Go");
        HeadlessGame.run(() -> HeadlessGame.click(again.heroIdle));
        // Without pro, the hero tap offers a WatchAD control instead of the solution; withText
        // finds it anywhere under the stage root.
        assertNotNull(HeadlessGame.call(() -> HeadlessGame.withText(again.stage.getRoot(), "WatchAD")));
    }

    @Test
    public void trainLevelLoadsFromItsFileWithItsSolutionWhichSolvesIt() {
        startGame();
        clickText("Train");
        waitScreen(TrainSelectScreen.class);
        clickText("1");
        final PuzzleScreen screen = waitScreen(PuzzleScreen.class);
        // Rows of the layout are indexed by y, and 11 and 10 are the two rows checked. In row 10
        // only columns 2 and 5 hold values that are not -1.
        assertArrayEquals(new int[]{1, 1, 4, 4, 2, 4}, screen.level.layout[11]);
        assertArrayEquals(new int[]{-1, -1, 1, -1, -1, 2}, screen.level.layout[10]);
        // "1,4,5,11" is one step of four numbers; by the parser test's order it reads delayKind 1,
        // fromX 4, toX 5, row 11.
        assertEquals("1,4,5,11", screen.solution);
        // A Train level shows its solution on entry, without a hero tap.
        assertTrue(screen.solutionShown);

        clickText("Go");
        // The hero tap here plays the loaded solution through until the level completes.
        HeadlessGame.run(() -> HeadlessGame.click(screen.heroIdle));
        waitScreen(LevelCompleteScreen.class);
    }

    @Test
    public void solutionParserQueuesFourNumbersPerStepAndTurnsTouchOff() {
        startGame();
        clickText("Train");
        waitScreen(TrainSelectScreen.class);
        clickText("2");
        final PuzzleScreen screen = waitScreen(PuzzleScreen.class);
        HeadlessGame.run(() -> {
            // Nine numbers make two full steps, (2,0,1,10) and (1,3,4,11). The trailing 9 does not
            // complete a group and queues nothing.
            screen.solution = "2,0,1,10,1,3,4,11,9";
            screen.loadSolution();
        });
        // The queue is read after loadSolution has run inside HeadlessGame.run.
        ArrayList<SolutionStep> steps = screen.boardView.swapQueue.pending;
        assertEquals(2, steps.size());
        SolutionStep first = steps.get(0);
        assertArrayEquals(new int[]{2, 0, 1, 10}, new int[]{first.delayKind, first.fromX, first.toX, first.row});
        SolutionStep second = steps.get(1);
        assertArrayEquals(new int[]{1, 3, 4, 11}, new int[]{second.delayKind, second.fromX, second.toX, second.row});
        // Once a solution is queued, the board stops taking touch input.
        assertEquals(Touchable.disabled, screen.boardView.getTouchable());
        assertTrue(screen.solutionLoaded);
    }

    @Test
    public void puzzlesUpToTheHighestSolvedOrNewOneAreOpenTheRestLocked() {
        startGame();
        HeadlessGame.run(() -> {
            // Puzzles 0 and 1 are marked solved and saved before the list is opened.
            Assets.settings.solved.add(0);
            Assets.settings.solved.add(1);
            Assets.settings.save();
        });
        clickText("Puzzle");
        LevelSelectScreen select = waitScreen(LevelSelectScreen.class);
        // Three entries are active: the two solved puzzles and the next one.
        assertEquals(3, buttonsWith(LevelEntryClickListener.class).size());
        List<String> scores = new ArrayList<>();
        int locked = 0;
        for (Button b : HeadlessGame.all(select.stage.getRoot(), Button.class)) {
            // A disabled button counts as locked.
            if (b.isDisabled()) locked++;
        }
        for (Label l : HeadlessGame.all(select.stage.getRoot(), Label.class)) {
            String t = l.getText().toString();
            // Only labels that are all digits or exactly "???" are kept as scores.
            if (t.matches("\\d+|\\?\\?\\?")) scores.add(t);
        }
        assertEquals(2, locked);
        // In screen order, each solved puzzle shows 888, the open unsolved third shows 0, and each
        // of the two locked entries shows ???.
        assertEquals(List.of("888", "888", "0", "???", "???"), scores);
        // Index 1, already solved, is not in newPuzzles.
        assertFalse(Assets.settings.newPuzzles.contains(1));
    }

    @Test
    public void theBoardReadsTheFirstPuzzleWhenNoLevelIsHandedInAndAFallLeavesItsCellEmpty() {
        startGame();
        clickText("Train");
        waitScreen(TrainSelectScreen.class);
        clickText("1");
        final PuzzleScreen screen = waitScreen(PuzzleScreen.class);
        HeadlessGame.run(() -> {
            // The level argument is null, so the board reads its level itself; the next lines
            // compare that level with the first puzzle in the file.
            PuzzleBoard read = new PuzzleBoard(screen.board, 1, null, screen);
            Scanner puzzles = new Scanner(Gdx.files.internal("data/level/puzzle.levels").read());
            // The leading integer of puzzle.levels is read and dropped, so the Scanner sits where
            // Level.load reads the first level.
            puzzles.nextInt();
            Level first = new Level();
            first.load(puzzles);
            assertArrayEquals(first.layout, read.levelData.layout);

            // the bottom square of a two-high column is cleared and the one above falls into its cell
            SquareGrid tiles = screen.boardView.tileGrid;
            // The scan has no upper bound, so the loaded level needs some column with squares in
            // both rows 10 and 11.
            int x = 0;
            while (tiles.getSquare(x, 10) == null || tiles.getSquare(x, 11) == null) x++;
            ColorPiece falling = tiles.getSquare(x, 10);
            // The bottom cell is cleared first, then the square at row 10 falls to row 11.
            // assertSame checks that the same object moved, and row 10 must then be empty.
            screen.boardView.listener.onRemove(x, 11);
            screen.boardView.listener.onFall(x, 10, x, 11);
            assertSame(falling, tiles.getSquare(x, 11));
            assertNull(tiles.getSquare(x, 10));
        });
    }
}

package app.game;

import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Json;

import app.HeadlessGame;
import app.battle.VsResultScreen;
import app.core.Assets;
import simulator.BattleState;
import simulator.BoardSimulator;
import simulator.GameSession;
import simulator.ObstacleBlock;
import simulator.SquareType;

/** VS. AI: the board that tops out loses the battle; the series records it, saves it and shows the result. */
public class VsAiJobTest {
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    /** The series as saved in the preferences file. */
    private static GameSession saved() {
        // Read from the file in PREFS_DIR, so this checks what was written, not the game's copy in
        // memory.
        HeadlessPreferences prefs = new HeadlessPreferences("crack-pref", HeadlessGame.PREFS_DIR);
        // The series is stored as JSON under "vsSeries".
        return new Json().fromJson(GameSession.class, prefs.getString("vsSeries"));
    }

    private static VsResultScreen result(VsAiScreen battle) {
        // Null while no result is shown on the battle's stage.
        return HeadlessGame.all(battle.stage.getRoot(), VsResultScreen.class).stream().findFirst().orElse(null);
    }

    @Test
    public void playerBoardThatTopsOutLosesTheFifthBattleAndTheSeriesStartsAgain() {
        startGame();
        // a series under way: two wins and four losses against challenger 5
        HeadlessGame.run(() -> {
            // Four losses, so the next loss is the fifth, the one that ends the series.
            BattleState record = new BattleState(5);
            record.winCount = 2;
            record.loseCount = 4;
            Assets.series.session.currentRecord = record;
        });
        clickText("Play");
        clickText("VS. AI");
        waitScreen(MenuScreen.class);
        clickText("Continue");
        final VsAiScreen battle = waitScreen(VsAiScreen.class);

        // the player boosts the rise (U) and makes no move, while the computer plays its board
        for (int i = 0; i < 400 && HeadlessGame.call(() -> battle.board.mode == 1); i++) {
            HeadlessGame.run(() -> battle.stage.keyDown(Keys.U));
            GameDriver.advance(0.5f);
        }
        // The loop ran while the player's board was in mode 1; a board that topped out ends in
        // mode 3.
        assertEquals(3, (int) HeadlessGame.call(() -> battle.board.mode));
        // The loss is already saved before the result appears: 4 losses become 5, wins and
        // challenger unchanged.
        GameSession session = saved();
        assertEquals(5, session.currentRecord.loseCount);
        assertEquals(2, session.currentRecord.winCount);
        assertEquals(5, session.currentRecord.enemyId);

        // two seconds later the result slides in and the computer's board stops
        GameDriver.advance(2.5f);
        // The result is looked up after 2.5 s, past the two-second delay.
        VsResultScreen result = HeadlessGame.call(() -> result(battle));
        assertNotNull(result);
        // Mode 2 is the computer's board once stopped.
        assertEquals(2, (int) HeadlessGame.call(() -> battle.aiBoard.mode));
        assertNotNull(HeadlessGame.call(() -> HeadlessGame.withText(battle.stage.getRoot(), "LOSE")));
        // The title changes only after further time; three more seconds are enough.
        GameDriver.advance(3f);
        assertEquals("TRY AGAIN!", HeadlessGame.call(() -> result.titleLabel.getText().toString()));

        // the fifth loss ends the series: Continue returns to a fresh menu and saves it
        clickText("Continue");
        waitScreen(MenuScreen.class);
        // Saved again with a new record, so the counts are back to zero.
        session = saved();
        assertEquals(0, session.currentRecord.loseCount);
        assertEquals(0, session.currentRecord.winCount);
    }

    @Test
    public void newWhileTheChallengeIsStillBeingDrawnKeepsThatChallenge() {
        startGame();
        clickText("Play");
        clickText("VS. AI");
        // a fresh series draws its challenge at once; New stays off until the reveal ends
        waitScreen(MenuScreen.class);
        // The challenge drawn on entering the menu.
        BattleState drawn = HeadlessGame.call(() -> Assets.series.session.currentRecord);
        clickText("New");
        // Same object, not merely equal: New did not draw a new challenge.
        assertSame(drawn, HeadlessGame.call(() -> Assets.series.session.currentRecord));
    }

    @Test
    public void skillObstacleLandsOnTheStackAndTurnsIntoSquaresWhenARunTouchesIt() {
        startGame();
        clickText("Play");
        clickText("VS. AI");
        waitScreen(MenuScreen.class);
        clickText("Continue");
        final VsAiScreen battle = waitScreen(VsAiScreen.class);
        // The computer's board is put in mode 2, the stopped mode seen above, so only the player's
        // board moves.
        HeadlessGame.run(() -> battle.aiBoard.mode = 2);

        final Button skill = GameDriver.buttonsWith(SkillThreeListener.class).get(0);
        HeadlessGame.run(() -> HeadlessGame.click(skill));
        // All reads and writes below run on the game thread so the board cannot change between
        // them.
        HeadlessGame.run(() -> {
            BoardSimulator sim = battle.board.grid;
            ObstacleBlock block = sim.obstacles.blocks.get(0);
            assertEquals(3, block.width);
            // one row above the highest square under its span
            int top = sim.getRowCount();
            for (int x = block.x; x < block.x + block.width; x++) {
                // Searching starts at the scroll offset, the first row in use.
                int y = sim.getScrollOffset();
                while (sim.squareAt(x, y) == SquareType.SQ_EMPTY) y++;
                top = Math.min(top, y);
            }
            assertEquals(top - 1, block.bottom);

            // a run in the row below it hits it: after its fade the obstacle is squares
            for (int x = block.x; x < block.x + block.width; x++) sim.setSquare(x, block.bottom + 1, SquareType.SQ_RED);
            sim.checkScreen();
            // Up to 100 frames of 0.05 s, five seconds, for the fade to end.
            for (int i = 0; i < 100 && !block.removed; i++) battle.render(0.05f);
            assertTrue(block.hit && block.removed);
            for (int x = block.x; x < block.x + block.width; x++) {
                SquareType t = sim.squareAt(x, block.bottom);
                // Every square left under the span must order before SQ_EMPTY.
                assertTrue(t + " at " + x, t.ordinal() < SquareType.SQ_EMPTY.ordinal());
            }
        });
    }
}

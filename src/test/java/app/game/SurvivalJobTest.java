/*
 * Plays a Survival run from the ranking screen until it tops out, then checks the game count and
 * the ranking list. A pre-seeded score of 1 sits in topScores before the run. The test makes one
 * scoring swap through swapForRun, then holds U in half-second steps until GameOverScreen appears.
 * The ranking is read back through the menu.
 */
package app.game;

import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.swapForRun;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.HeadlessGame;
import app.battle.Board;
import app.core.Assets;

/** Survival: a run that tops out puts its score into the ranking list, best first. */
public class SurvivalJobTest {
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void runThatTopsOutEntersTheRankingBestFirst() {
        startGame();
        // A prior score of 1 gives the new score something to be ordered against.
        HeadlessGame.run(() -> Assets.settings.topScores.add(1));
        clickText("Play");
        clickText("Survival");
        waitScreen(RankingScreen.class);
        clickText("GO");
        final BattleScreen screen = waitScreen(BattleScreen.class);
        final Board board = screen.battle;
        assertEquals(2, screen.level);

        // score once, then boost the rise (U) until the board tops out
        for (int i = 0; i < 40 && swapForRun(board) == null; i++) GameDriver.advance(2);
        GameDriver.advance(3);
        // The score under test is read from the board's moveCount.
        final int score = HeadlessGame.call(() -> board.moveCount);
        assertTrue("scored", score > 1);
        // Up to 2000 half-second steps. U is pressed only while the battle screen is still
        // current, so no key reaches the game-over screen.
        for (int i = 0; i < 2000 && !HeadlessGame.call(() -> GameDriver.screen() instanceof GameOverScreen); i++) {
            HeadlessGame.run(() -> {
                if (GameDriver.screen() == screen) GameDriver.stage().keyDown(Keys.U);
            });
            GameDriver.advance(0.5f);
        }
        waitScreen(GameOverScreen.class);
        // Exactly one game is counted.
        assertEquals(1, (int) HeadlessGame.call(() -> Assets.settings.gamesPlayed));

        clickText("Menu");
        waitScreen(MainMenuScreen.class);
        clickText("Survival"); // the menu still shows the Play submenu
        RankingScreen ranking = waitScreen(RankingScreen.class);
        List<String> shown = new ArrayList<>();
        for (Label l : HeadlessGame.all(ranking.stage.getRoot(), Label.class)) {
            // Labels inside buttons are skipped. For a score of 5, the list would read Rank,
            // Score, 1, 5, 2, 1, then rows 3 to 5 with 0: the new score ranks above the seeded 1,
            // and zeros pad the list to five rows.
            if (!(l.getParent() instanceof Button)) shown.add(l.getText().toString());
        }
        // header, then rank/score pairs padded to five rows
        assertEquals(List.of("Rank", "Score", "1", "" + score, "2", "1", "3", "0", "4", "0", "5", "0"), shown);
    }
}

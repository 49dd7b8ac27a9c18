package app.game;

import static org.junit.Assert.assertNotNull;

import java.util.List;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.HeadlessGame;
import app.battle.Board;
import app.core.Assets;
import app.core.GameState;
import app.screen.BaseScreen;
import simulator.BoardSimulator;
import simulator.SquareType;

/** Drives the running game from the screens' own controls (test support for the job tests). */
final class GameDriver {
    private GameDriver() {
    }

    /** Starts the game's own GameState and waits for the main menu (the assets must load). */
    static void startGame() {
        HeadlessGame.start(new GameState());
        waitScreen(MainMenuScreen.class);
    }

    static Screen screen() {
        return GameState.instance.getScreen();
    }

    static Stage stage() {
        return ((BaseScreen) screen()).stage;
    }

    /**
     * Waits up to 30 s for the screen type, then two more frames so the new screen has rendered
     * before its actors are read.
     */
    static <T extends Screen> T waitScreen(final Class<T> type) {
        HeadlessGame.waitFor(type.getSimpleName(), () -> type.isInstance(screen()), 30000);
        HeadlessGame.frames(2);
        // The screen is read on the render thread through call.
        return type.cast(HeadlessGame.call(GameDriver::screen));
    }

    /** Clicks the TextButton (or Label) showing text on the current screen. */
    static void clickText(final String text) {
        HeadlessGame.run(() -> {
            Actor a = HeadlessGame.withText(stage().getRoot(), text);
            assertNotNull(text + " on " + screen(), a);
            HeadlessGame.click(a);
        });
    }

    /** Clicks the button drawn with the skin's style of that name (the buttons without a word). */
    static void clickStyled(final String style) {
        HeadlessGame.run(() -> {
            Button.ButtonStyle s = Assets.skin.get(style, Button.ButtonStyle.class);
            // Styles are compared by identity, so only buttons built from the skin's own style
            // object match. Only the first match is clicked.
            for (Button b : HeadlessGame.all(stage().getRoot(), Button.class)) {
                if (b.getStyle() == s) {
                    HeadlessGame.click(b);
                    return;
                }
            }
            throw new AssertionError("no " + style + " button on " + screen());
        });
    }

    /** The buttons of the current screen carrying a listener of the given type. */
    static List<Button> buttonsWith(Class<? extends EventListener> type) {
        return HeadlessGame.call(() -> {
            List<Button> out = new java.util.ArrayList<>();
            for (Button b : HeadlessGame.all(stage().getRoot(), Button.class)) {
                for (EventListener l : b.getListeners()) {
                    // A button carrying two matching listeners is added twice.
                    if (type.isInstance(l)) out.add(b);
                }
            }
            return out;
        });
    }

    /** Plays the current screen forward by seconds of game time in steps (on the render thread). */
    static void advance(final float seconds) {
        HeadlessGame.run(() -> {
            // Steps of 0.05 s, so advance(5) renders about 100 frames.
            for (float t = 0; t < seconds; t += 0.05f) {
                screen().render(0.05f);
            }
        });
    }

    /**
     * Finds two side-by-side squares in the visible rows whose swap lines up three of a colour
     * (a test-side search), moves the board's cursor there with the keys and swaps with J.
     * Returns {x, y} of the left square, or null when no such swap exists yet.
     */
    static int[] swapForRun(final Board board) {
        return HeadlessGame.call(() -> {
            BoardSimulator sim = board.grid;
            // Rows run from the scroll offset (the first visible row) to the last row. x stops at
            // 4 because a swap takes x and x + 1 on a board 6 wide.
            for (int y = sim.getScrollOffset(); y < sim.getRowCount(); y++) {
                for (int x = 0; x < 5; x++) {
                    if (lines(sim, x, y)) {
                        Stage stage = stage();
                        while (board.curXi < x) stage.keyDown(Keys.D);
                        while (board.curXi > x) stage.keyDown(Keys.A);
                        while (board.curYi < y) stage.keyDown(Keys.S);
                        while (board.curYi > y) stage.keyDown(Keys.W);
                        stage.keyDown(Keys.J);
                        return new int[]{x, y};
                    }
                }
            }
            return null;
        });
    }

    /**
     * Only real colours form runs. Null, empty, exploding and SQ_NONE squares never count.
     */
    private static boolean colour(SquareType t) {
        return t != null && t != SquareType.SQ_EMPTY && t != SquareType.SQ_EXPLODE && t != SquareType.SQ_NONE;
    }

    /** Whether swapping (x, y) and (x + 1, y) puts three equal colours in a row or column. */
    private static boolean lines(BoardSimulator sim, int x, int y) {
        int top = sim.getScrollOffset();
        int bottom = sim.getRowCount() - 1;
        // A copy, so the trial swap leaves the board untouched. Rows above top stay null and
        // therefore never match.
        SquareType[][] g = new SquareType[6][bottom + 1];
        for (int cx = 0; cx < 6; cx++) {
            for (int cy = top; cy <= bottom; cy++) g[cx][cy] = sim.squareAt(cx, cy);
        }
        // Swapping two equal colours changes nothing, so that pair is skipped.
        if (!colour(g[x][y]) || !colour(g[x + 1][y]) || g[x][y] == g[x + 1][y]) return false;
        SquareType t = g[x][y];
        g[x][y] = g[x + 1][y];
        g[x + 1][y] = t;
        // Only the two moved squares can start a new run. For each one, count equal neighbours
        // left and right, then up and down within the visible rows. For example, matching colours
        // at x - 2 and x - 1 beside the square moved into x give run 3.
        for (int cx = x; cx <= x + 1; cx++) {
            SquareType c = g[cx][y];
            int run = 1;
            for (int i = cx - 1; i >= 0 && g[i][y] == c; i--) run++;
            for (int i = cx + 1; i < 6 && g[i][y] == c; i++) run++;
            if (run >= 3) return true;
            run = 1;
            for (int i = y - 1; i >= top && g[cx][i] == c; i--) run++;
            for (int i = y + 1; i <= bottom && g[cx][i] == c; i++) run++;
            if (run >= 3) return true;
        }
        return false;
    }
}

/*
 * Starts the game and uses the main menu's styled buttons to open Settings and Rate. It then reads
 * the crack-pref preferences to check what each button saved.
 */
package app.game;

import static app.game.GameDriver.clickStyled;
import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.HeadlessGame;
import app.core.Assets;

/** Start, the main menu, Settings and Rate, driven through the game's own screens. */
public class StartJobTest {
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    private static Preferences prefs() {
        // Looks the preferences up by name on each call, so every assertion sees the current
        // stored values.
        return HeadlessGame.call(() -> Gdx.app.getPreferences("crack-pref"));
    }

    @Test
    public void gameStartsThroughLoadingToMainMenuAndSettingsSavesTheAudioFlags() {
        startGame();
        // Both audio flags are on right after start-up.
        assertTrue(HeadlessGame.call(() -> Assets.soundManager.backgroundOn && Assets.soundManager.effectOn));

        clickStyled("setting2");
        waitScreen(SettingsScreen.class);
        clickText("Audio");
        // The defaults here are true, so these asserts pass only if a single Audio click wrote
        // false for both flags.
        assertFalse(prefs().getBoolean("isBackgroundOn", true));
        assertFalse(prefs().getBoolean("isEffectOn", true));
        assertFalse(HeadlessGame.call(() -> Assets.soundManager.backgroundOn || Assets.soundManager.effectOn));

        clickText("Resume");
        waitScreen(MainMenuScreen.class);
    }

    @Test
    public void rateScreenSavesNeverAndRatedThroughItsButtons() {
        startGame();
        clickStyled("like2");
        waitScreen(RateScreen.class);
        clickText("Not Now");
        waitScreen(MainMenuScreen.class);
        // Not Now returns to the menu without setting either isNever or isRated.
        assertFalse(prefs().getBoolean("isNever", false) || prefs().getBoolean("isRated", false));

        clickStyled("like2");
        waitScreen(RateScreen.class);
        clickText("Never");
        waitScreen(MainMenuScreen.class);
        // Never sets isNever; isRated is only checked after the next button.
        assertTrue(prefs().getBoolean("isNever", false));

        clickStyled("like2");
        waitScreen(RateScreen.class);
        clickText("Go to Rate");
        waitScreen(MainMenuScreen.class);
        // Go to Rate sets isRated and also returns to the main menu.
        assertTrue(prefs().getBoolean("isRated", false));
    }
}

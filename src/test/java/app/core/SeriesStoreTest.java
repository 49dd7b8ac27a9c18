/*
 * Starts a headless libGDX application and runs the test on its thread. Values set on one
 * SeriesStore are persisted by stop() and read back by a second store. The preferences file is
 * then opened directly from PREFS_DIR and compared with what Gdx.app returns.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import app.HeadlessGame;
import simulator.BattleState;

/** The VS. AI series is written to the preferences file and read back. */
public class SeriesStoreTest {
    /**
     * Each test starts its own headless application, so it is shut down after every test whatever
     * the result.
     */
    @After
    public void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void seriesIsSavedAndReadBack() {
        HeadlessGame.start(new ApplicationAdapter() {
        });
        HeadlessGame.run(() -> {
            SeriesStore store = new SeriesStore();
            // A fresh store starts with zero wins, so the 3 read back later can only come from the
            // save.
            assertEquals(0, store.session.currentRecord.winCount);
            store.session.level = 7;
            store.session.currentRecord = new BattleState(21);
            store.session.currentRecord.winCount = 3;
            store.session.currentRecord.loseCount = 4;
            store.stop();

            // Built only after stop(), so its values must come from what stop() wrote.
            SeriesStore back = new SeriesStore();
            assertEquals(7, back.session.level);
            assertEquals(21, back.session.currentRecord.enemyId);
            assertEquals(3, back.session.currentRecord.winCount);
            assertEquals(4, back.session.currentRecord.loseCount);

            // flushed: the file holds what the game reads
            HeadlessPreferences onDisk = new HeadlessPreferences("crack-pref", HeadlessGame.PREFS_DIR);
            assertFalse(onDisk.get().isEmpty());
            // Comparing the whole maps also catches keys that the game holds but that never
            // reached the file.
            assertEquals(Gdx.app.getPreferences("crack-pref").get(), onDisk.get());
        });
    }
}

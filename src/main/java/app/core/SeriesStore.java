package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import simulator.GameSession;

/**
 * The VS. AI series, kept as Json on the "crack-pref" preferences: read when the game starts,
 * written by stop() when a battle ends or a series is done.
 */
public final class SeriesStore {
    public final Preferences prefs;
    public final Json json = new Json();
    public GameSession session;

    public SeriesStore() {
        // Same file as Settings and SoundManager, so keys must not clash.
        prefs = Gdx.app.getPreferences("crack-pref");
        String saved = prefs.getString("vsSeries", null);
        // A first run has no "vsSeries" key and starts a new session.
        session = saved == null ? new GameSession() : json.fromJson(GameSession.class, saved);
    }

    public void stop() {
        prefs.putString("vsSeries", json.toJson(session));
        // Without flush the written Json may not reach storage.
        prefs.flush();
    }
}

/*
 * Holds the sounds and music with two on/off switches read from "crack-pref"; the sound and music
 * fields start null, so each play or stop checks them first.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.game.MusicStartRunnable;

/**
 * The sound effects and the music, with the two switches the settings screen saves.
 */
public final class SoundManager {
    public boolean effectOn;
    public boolean backgroundOn;
    public Music music;
    public Sound selectSound;
    public Sound comboSound;
    public Sound endSound;
    public Sound clockSound;
    public Sound timeWarningSound;
    public Sound winSound;
    public Sound explodeSound;
    public Sound exchangeSound;

    public SoundManager() {
        Preferences pref = Gdx.app.getPreferences("crack-pref");
        // On a fresh install both switches default to on.
        backgroundOn = pref.getBoolean("isBackgroundOn", true);
        effectOn = pref.getBoolean("isEffectOn", true);
    }

    public void playClick() {
        if (effectOn && selectSound != null) {
            selectSound.play();
        }
    }

    public void startMusic() {
        // Runs MusicStartRunnable at once on the calling thread, not posted for later.
        new MusicStartRunnable().run();
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }
}

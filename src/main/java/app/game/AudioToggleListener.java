/*
 * Keeps the audio checkbox and the sound settings in step. The checkbox's checked state is copied
 * into both the background and the effect flags, those flags are saved to the "crack-pref"
 * preferences, and then music is stopped or resumed to match.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class AudioToggleListener extends ChangeListener {
    public final CheckBox box;

    public AudioToggleListener(CheckBox box) {
        this.box = box;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        Assets.soundManager.playClick();

        // Both flags always get the same value, so this checkbox cannot turn music and effects on
        // or off separately.
        Assets.soundManager.backgroundOn = Assets.soundManager.effectOn = this.box.isChecked();
        Preferences pref = Gdx.app.getPreferences("crack-pref");
        pref.putBoolean("isBackgroundOn", Assets.soundManager.backgroundOn);
        pref.putBoolean("isEffectOn", Assets.soundManager.effectOn);
        // The put calls only stage the values; flush is what commits them to storage.
        pref.flush();

        if (!Assets.soundManager.backgroundOn) {
            if (Assets.soundManager.music != null) {
                Assets.soundManager.music.stop();
            }
        } else {
            if (Assets.soundManager.music != null) {
                Assets.soundManager.music.play();
            } else {
                // If no music object exists yet, startMusic is called instead of play, so turning
                // audio on also works before any music was loaded.
                Assets.soundManager.startMusic();
            }
        }
    }
}

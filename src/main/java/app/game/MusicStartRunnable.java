/*
 * When background sound is on, replaces the sound manager's current music with a non-looping start
 * track. Any existing track is stopped and disposed before the new one plays.
 */
package app.game;

import app.core.Assets;
import app.core.SoundManager;
import com.badlogic.gdx.Gdx;

public final class MusicStartRunnable implements Runnable {
    public MusicStartRunnable() {
    }

    @Override
    public final void run() {
        if (Assets.soundManager.backgroundOn) {
             SoundManager sm = Assets.soundManager;
            if (sm.music != null) {
                sm.music.stop();
                sm.music.dispose();
            }
            sm.music = Gdx.audio.newMusic(Gdx.files.internal("audio/start.mp3"));
            sm.music.setLooping(false);
            sm.music.play();
        }
    }
}

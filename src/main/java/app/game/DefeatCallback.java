package app.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.battle.VsResultScreen;
import app.core.Assets;
import app.core.SoundManager;
import simulator.GameSession;
import simulator.ResultCallback;

/** Result callbacks of the first board: its end records a lost battle. */
public final class DefeatCallback implements ResultCallback {

    public final VsAiScreen state;

    public DefeatCallback(VsAiScreen state) {
        this.state = state;
    }

    /**
     * Saves the loss and stops the game at once, but shows the result screen only two seconds
     * later.
     */
    @Override
    public void onEnd() {
        // record result

        Assets.series.session.finish(false);
        Assets.series.stop();

        // The delayed action hangs on the board, so it runs only while the board stays on a stage.
        state.board.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                GameSession session = Assets.series.session;
                VsResultScreen resultScreen = new VsResultScreen(false, session.currentRecord, session.level, state);
                state.stage.addActor(resultScreen);
                // The result screen is added before the other board is set to mode 2.
                state.aiBoard.mode = 2;
            }
        })));

        // stop music and play the defeat sound

        Assets.soundManager.stopMusic();
        SoundManager sound = Assets.soundManager;
        if (sound.effectOn) {
            // The defeat sound plays only when sound is enabled, while the music is always
            // stopped.
            sound.endSound.play();
        }
    }

    @Override
    public void onSpawn(int code) {
        // spawn the obstacle on the other board
        state.aiBoard.spawnObstacle(code, state.posA, state.posB, 64f, state.stage);
    }

    @Override
    public void onIdle() {

    }

}

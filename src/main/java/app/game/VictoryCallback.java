/*
 * Result callbacks whose end records a won battle. onEnd finishes the session as a win, stops the
 * series and music, and plays the win sound if effects are on. Two seconds later, through an
 * action on aiBoard, it shows the result screen and sets the player's board to mode 2.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.battle.VsResultScreen;
import app.core.Assets;
import app.core.SoundManager;
import simulator.GameSession;
import simulator.ResultCallback;

public final class VictoryCallback implements ResultCallback {

    public final VsAiScreen state;

    public VictoryCallback(VsAiScreen state) {
        this.state = state;
    }

    @Override
    public void onEnd() {
        Assets.series.session.finish(true);
        Assets.series.stop();

        state.aiBoard.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                GameSession session = Assets.series.session;
                VsResultScreen resultScreen = new VsResultScreen(true, session.currentRecord, session.level, state);
                state.stage.addActor(resultScreen);

                state.board.mode = 2;
            }
        })));

        Assets.soundManager.stopMusic();
        SoundManager sound = Assets.soundManager;
        if (sound.effectOn) {
            sound.winSound.play();
        }
    }

    @Override
    public void onSpawn(int code) {
        // Positions go in as posB then posA, the reverse of DefeatCallback's order for aiBoard.
        state.board.spawnObstacle(code, state.posB, state.posA, 64f, state.stage);
    }

    @Override
    public void onIdle() {
        // Do nothing
    }

}

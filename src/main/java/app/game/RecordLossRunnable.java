/*
 * Adds one to the client's stats winCount and to the record DTO's loseCount. It then adds a
 * VsResultDialog, built with true and the updated stats and DTO, to the game screen, and sets
 * ownBoard to mode 2.
 */
package app.game;

import com.minikara.crack.netplay.dto.VsNetRecordDto;

import app.battle.VsResultDialog;
import app.game.GameScreen.GameScreenDisconnectHandler;

public final class RecordLossRunnable implements Runnable {

    public final GameScreenDisconnectHandler state;

    public RecordLossRunnable(GameScreenDisconnectHandler state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.client.stats.winCount++;
        VsNetRecordDto dto = state.dto;
        dto.loseCount++;
        GameScreen screen = state.gameScreen;
        screen.stage.addActor(new VsResultDialog(true, state.client.stats, dto, screen));
        screen.ownBoard.mode = 2;
    }
}

package app.game;

import com.minikara.crack.netplay.dto.VsNetRecordDto;

import app.battle.VsResultDialog;

/**
 * Records a loss for the other side and shows the result dialog.
 */
public final class RecordLossRunnable implements Runnable {

    public final GameScreenDisconnectHandler state;

    public RecordLossRunnable(GameScreenDisconnectHandler state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Wins go up on the local record while the dto loss count goes up, so both agree on one
        // outcome.
        state.netState.record.wins++;
        VsNetRecordDto dto = state.dto;
        dto.loseCount++;
        GameScreen screen = state.screen;
        screen.stage.addActor(new VsResultDialog(true, state.netState.record, dto, screen));
        // Mode 2 is set after the dialog is added to the stage.
        screen.board.mode = 2;
    }
}

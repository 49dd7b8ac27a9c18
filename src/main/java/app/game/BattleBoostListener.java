package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Button action listener that sets the board's scroll to its boost speed. */
public final class BattleBoostListener extends ClickListener {

    public final VsAiScreen state;

    public BattleBoostListener(VsAiScreen state) {
        this.state = state;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The speed stays at the boost value until other code changes it.
        state.board.scroll.speed = state.board.boostSpeed;
    }
}

/*
 * On click, spawns obstacle code 7 on the screen's board rather than aiBoard. posA is passed for
 * both position arguments, along with 32f and the stage.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SkillSevenListener extends ClickListener {

    public final VsAiScreen state;

    public SkillSevenListener(VsAiScreen state) {
        this.state = state;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        state.board.spawnObstacle(7, state.posA, state.posA, 32f, state.stage);
    }

}

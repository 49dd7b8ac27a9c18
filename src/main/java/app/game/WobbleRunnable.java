/*
 * Starts an endless wobble on a container. Turning about its centre, it rotates 15 degrees one way
 * over 1 s and back over 1 s, again and again.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.Align;

public final class WobbleRunnable implements Runnable {
    public final Container container;

    public WobbleRunnable(Container container) {
        this.container = container;
    }

    @Override
    public final void run() {
        // Without this the origin stays at the bottom-left corner and the rotation would swing
        // around that corner.
        this.container.setOrigin(Align.center);
        SequenceAction sequence = Actions.sequence(Actions.rotateBy(15,
            1), Actions.rotateBy(-15, 1));
        // Each cycle adds and removes 15 degrees, so repeating it forever causes no drift.
        RepeatAction forever = Actions.forever(sequence);
        this.container.addAction(forever);
    }

}

/*
 * When run, adds the label to the Board actor's parent, looked up at run time rather than at
 * construction.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class LabelReattachRunnable implements Runnable
{
    public final Board screen;
    public final Label label;

    public LabelReattachRunnable(Board screen, Label label)
    {
        this.screen = screen;
        this.label = label;
    }

    @Override
    public void run()
    {
        screen.getParent().addActor(label);
    }
}

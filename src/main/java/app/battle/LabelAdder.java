/*
 * A runnable that adds the label to the board's parent, so the board must already be inside a
 * group when it runs.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class LabelAdder implements Runnable
{
    public LabelAdder(PuzzleBoard board, Label label)
    {
        m_board = board;
        m_label = label;
    }

    @Override
    public void run()
    {
        m_board.getParent().addActor(m_label);
    }

    public final Label m_label;
    public final PuzzleBoard m_board;
}

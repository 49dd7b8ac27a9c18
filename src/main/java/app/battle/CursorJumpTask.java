/*
 * A runnable that moves the board's cursor onto a randomly picked tile, index 0 to 31 inclusive,
 * in board coordinates.
 */
package app.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class CursorJumpTask implements Runnable
{
    public CursorJumpTask(ChallengeBoard board)
    {
        m_board = board;
    }

    @Override
    public void run()
    {
        Actor actor = m_board.tiles[MathUtils.random(0, 31)];
        m_board.cursor.setPosition(actor.getX(), actor.getY());
    }

    public final ChallengeBoard m_board;
}

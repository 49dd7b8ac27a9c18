/*
 * A runnable that snaps the board's cursor onto the tile at the stored index, which must be 0 to
 * 32, after layout.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TileSnapAction implements Runnable {
  public TileSnapAction(ChallengeBoard board, int index)
  {
    m_board = board;
    m_index = index;
  }

  @Override
  public void run()
  {
    Actor actor = m_board.tiles[m_index];
    m_board.cursor.setPosition(actor.getX(), actor.getY());
  }

  public final int m_index;
  public final ChallengeBoard m_board;
}

/*
 * A runnable that places the board's cursor on the tile at the stored index, 0 to 32, using
 * laid-out tile coordinates.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TileSnapTask implements Runnable {
  public TileSnapTask(ChallengeBoard board, int index)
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

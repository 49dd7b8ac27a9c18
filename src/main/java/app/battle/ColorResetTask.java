/*
 * A runnable that resets the piece group's own tint to opaque white.
 */
package app.battle;

public final class ColorResetTask implements Runnable {
  public ColorResetTask(ColorPiece piece)
  {
    m_piece = piece;
  }

  @Override
  public void run() { m_piece.setColor(1.f, 1.f, 1.f, 1.f); }

  public final ColorPiece m_piece;
}

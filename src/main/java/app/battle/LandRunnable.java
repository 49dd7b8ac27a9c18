/*
 * Ends an undelayed move from Board.animateFall, bouncing the piece only after a vertical fall
 * onto a solid column; unlike LandAndNotifyRunnable it calls nothing afterward.
 */
package app.battle;

final class LandRunnable implements Runnable {
    private final boolean verticalFall;
    private final boolean shouldBounce;
    private final ColorPiece piece;

    public LandRunnable(boolean verticalFall, boolean shouldBounce, ColorPiece piece){
        this.verticalFall = verticalFall;
        this.shouldBounce = shouldBounce;
        this.piece = piece;
    }

    @Override
    public void run() {
        if (verticalFall && shouldBounce ) {
            piece.bounce();
        }
    }
}

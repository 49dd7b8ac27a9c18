/*
 * Ends a delayed move started by Board.animateFall. It bounces the piece only when the move was
 * vertical and the landing column was solid, then runs the next callback whether or not it
 * bounced.
 */
package app.battle;

final class LandAndNotifyRunnable implements Runnable {
    private final boolean verticalFall;
    private final boolean shouldBounce;
    private final ColorPiece piece;

    private final Runnable next;
    public LandAndNotifyRunnable(boolean verticalFall, boolean shouldBounce, ColorPiece piece, BoardRunnable next){
        this.verticalFall = verticalFall;
        this.shouldBounce = shouldBounce;
        this.piece = piece;
        this.next = next;
    }


    @Override
    public void run() {
        if (verticalFall && shouldBounce ) {
            piece.bounce();
        }
        next.run();
    }
}

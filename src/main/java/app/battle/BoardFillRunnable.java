/*
 * Writes the pieces and types made for fallen obstacle blocks into both the SquareGrid and its
 * model once they have faded in. The piece and type lists are parallel and share one running
 * index, so each list needs one entry per cell, in the order the loops visit them: blocks in list
 * order, rows from block.bottom downward in index, columns left to right.
 */
package app.battle;

import java.util.ArrayList;

import simulator.Grid;
import simulator.ObstacleBlock;
import simulator.SquareType;

public final class BoardFillRunnable implements Runnable {

    public final SquareGrid grid;
    public final ArrayList falls;
    public final ArrayList squareList;
    public final ArrayList typeList;

    public BoardFillRunnable(SquareGrid grid, ArrayList falls, ArrayList squares, ArrayList types) {
        this.grid = grid;
        this.falls = falls;
        this.squareList = squares;
        this.typeList = types;
    }

    @Override
    public void run() {
        int sqIndex = 0;
        for (int i = 0; i < falls.size(); i++) {
            final ObstacleBlock block = (ObstacleBlock) falls.get(i);
            // A block spans rows bottom down to bottom-height+1. Clamping to -1 stops the walk at
            // row 0: bottom 1 and height 4 give -3, clamped to -1, so only rows 1 and 0 are
            // filled.
            int startr = block.bottom - block.height;
            if (startr < -1) {
                startr = -1;
            }
            for (int y = block.bottom; y > startr; --y) {
                final int start_x = block.x;
                for (int x = start_x; x < block.width + start_x; ++x) {
                    this.grid.setSquare(x, y, (ColorPiece) squareList.get(sqIndex));
                    ((Grid) this.grid.model).set(x, y, (SquareType) typeList.get(sqIndex));
                    ++sqIndex;
                }
            }
            block.removed = true;
        }
        // Set only after every block in the batch is written.
        this.grid.settled = true;
    }
}

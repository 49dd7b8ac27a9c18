/*
 * Holds the ColorPiece actors for a Grid model, addressed by column and row, with rows folded into
 * a ring of 14 slots. The constructor registers itself as the model's listener and builds pieces
 * for model rows 0 to 13, skipping null and empty types. getSquare and setSquare use row mod 14,
 * so rows 14 apart share one slot.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import simulator.Grid;
import simulator.BoardEventSource;
import simulator.SquareType;

public final class SquareGrid implements BoardEventSource.Listener
{
    public final int columns;
    public final BoardEventSource model;
    public final Group layer;
    public final ClickListener clickListener;
    // rows are kept in a ring of 14
    public final ColorPiece[][] squares;
    /**
     * Starts false; BoardFillRunnable sets it true once an obstacle fill is written.
     */
    public boolean settled;

    public SquareGrid(Grid model, ClickListener listener, Group layer)
    {
        this.settled = false;
        this.columns = model.columns;
        this.model = model;
        this.layer = layer;
        this.clickListener = listener;
        this.squares = new ColorPiece[columns][14];
        model.listener = this;
        for (int i = 0; i < 14; ++i)
        {
            fillRow(i);
        }
    }

    public final void fillRow(int row)
    {
        for (int i = 0; i < columns; ++i)
        {
            SquareType type = ((Grid) model).get(i, row);
            if (type != null && !type.equals(SquareType.SQ_EMPTY))
            {
                ColorPiece sq = new ColorPiece(i, row, type);
                // With a null clickListener, pieces get no click listener.
                if (clickListener != null)
                    sq.addListener(clickListener);
                layer.addActor(sq);
                setSquare(i, row, sq);
            }
        }
    }

    public final ColorPiece getSquare(int x, int y)
    {
        // Row 15 and row 1 share slot 1, and a negative row gives a negative index that throws.
        return this.squares[x][y % 14];
    }

    public final void setSquare(int x, int y, ColorPiece sq)
    {
        this.squares[x][y % 14] = sq;
    }
}

/*
 * Builds a grid of ColorPiece actors from a square container DTO, adds each piece to the given
 * layer and keeps it in squares indexed [x][y]. The grid size is clamped to what the DTO arrays
 * actually hold. Null columns, short columns, null squares and squares of the empty type leave
 * null cells.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.minikara.crack.netplay.dto.SquareContainerDto;
import com.minikara.crack.netplay.dto.SquareDto;
import simulator.SquareType;

public final class SquareBoard {
	public final int width;
	public final int height;
	public final Group layer;
	public final ColorPiece[][] squares;

	public SquareBoard(SquareContainerDto c, Group layer) {
		// Width is capped by the number of column arrays: a width of 8 with 6 arrays gives 6, and
		// a negative width becomes 0.
		width = Math.max(0, Math.min(c.width, c.squares.length));
		// Height is capped by the longest non-null column among the first width columns.
		height = Math.max(0, Math.min(c.height, longestColumn(c.squares, width)));

		this.layer = layer;
		this.squares = new ColorPiece[width][height];

		for (int y = 0; y < height; ++y)
			for (int x = 0; x < width; ++x) {
				final SquareDto[] column = c.squares[x];
				if (column == null || y >= column.length) continue;
				final SquareDto sq = column[y];
				if (sq == null) continue;
				
				final SquareType type = SquareType.fromIndex(sq.squareType);
				if (type == SquareType.SQ_EMPTY) continue;

				final ColorPiece piece = new ColorPiece(x, y, type);
				this.layer.addActor(piece);

				// The loop keeps y below height, so y % height is always just y.
				this.squares[x][y % height] = piece;
			}
	}

	/**
	 * Returns 0 when columns is 0 or every examined column is null.
	 */
	private static int longestColumn(SquareDto[][] squares, int columns) {
		int n = 0;
		for (int x = 0; x < columns; ++x)
			if (squares[x] != null && squares[x].length > n)
				n = squares[x].length;
		return n;
	}
}

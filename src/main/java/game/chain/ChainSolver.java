/*
 * Chooses one horizontal swap for the board and puts it in the board's pendingActions. Every pair
 * of neighbours in the scanned rows is swapped on a fresh scratch copy and scored with
 * evaluateChain, with a bonus for squares cleared in nearly full columns. The best-scoring swap
 * wins. If no swap scores, it picks either a random swap or one beside the tallest column. It
 * finishes by printing debug output and clearing board.running.
 */
package game.chain;

import com.badlogic.gdx.math.MathUtils;

import simulator.SquareType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ChainSolver implements Runnable {
    public final ChainBoard board;

    @Override
    public final void run() {
        ChainBoard.BoardGrid scratch = new ChainBoard.BoardGrid();
        ChainBoard board = this.board;
        final int columns = board.columnCount;
        final int[] columnScores = new int[columns];
        final boolean[] urgent = new boolean[columns];

        // A column is urgent when it reaches within two rows of the top.
        for (int col = 0; col < board.columnCount; ++col) {
            // bottomOffset minus the column's top is the stack height, so with bottomOffset 12 and
            // top 2 the height is 10 and 12-10=2 marks the column urgent.
            urgent[col] = (12 - (board.bottomOffset - board.findTopOfColumn(board.grid, col))) <= 2;
        }

        int bestScore = 0;
        // Used only when some candidate scores above zero.
        int bestRow = board.topOffset;
        int bestCol = 0;

        for (int row = board.topOffset; row < board.bottomOffset; ++row) {
            // Stops one short of the last column because each candidate swaps col with col+1.
            for (int col = 0; col < board.columnCount - 1; ++col) {
                scratch.offset = board.grid.offset;
                scratch.limit = board.grid.limit;

                // Copy the board into the scratch grid.
                int copyRow;
                // Each candidate starts from an unchanged copy, because evaluateChain overwrites
                // the grid it is given.
                for (copyRow = scratch.offset; copyRow < scratch.limit; ++copyRow) {
                    for (int i = 0; i < scratch.columns; ++i) {
                        scratch.set(i, copyRow, board.grid.get(i, copyRow));
                    }
                }

                // Fill the remaining rows with empty squares.
                for (copyRow = scratch.limit; copyRow < scratch.offset + 12; ++copyRow) {
                    for (int i = 0; i < scratch.columns; ++i) {
                        scratch.set(i, copyRow, SquareType.SQ_EMPTY);
                    }
                }

                // Reset column score array before this swap candidate.
                Arrays.fill(columnScores, 0);

                // Try swapping this square with its right neighbour.
                int nextCol = col + 1;
                SquareType swapped = scratch.get(col, row);
                scratch.set(col, row, scratch.get(nextCol, row));
                scratch.set(nextCol, row, swapped);

                // Changes both scratch and board.chainState, so the streak seen by later
                // candidates depends on earlier ones.
                int score = board.evaluateChain(scratch, 0, columnScores);

                // Bonus for squares cleared in urgent columns.
                for (int i = 0; i < board.columnCount; ++i) {
                    // Urgent columns count their cleared squares twice: once in the base score and
                    // once here.
                    if (urgent[i] && columnScores[i] > 0) {
                        score += columnScores[i];
                    }
                }

                // Strictly greater, so on a tie the first candidate in row-then-column order is
                // kept.
                if (bestScore < score) {
                    bestScore = score;
                    bestRow = row;
                    bestCol = col;
                }
            }
        }

        ConcurrentLinkedQueue<SwapAction> actions = board.pendingActions;
        // Emptied first so the queue ends up with at most one action.
        actions.clear();

        if (bestScore > 0) {
            actions.add(new SwapAction(bestCol, bestCol + 1, bestRow));
        } else if (MathUtils.randomBoolean()) {
            // MathUtils.random(int,int) includes both ends, so randomCol is 0..columns-2 and col+1
            // stays on the board.
            int randomCol = MathUtils.random(0, columns - 2);
            int top = board.findTopOfColumn(board.grid, randomCol);
            // Skips the move when the column is empty or holds only its bottom square.
            if (top < board.bottomOffset - 1) {
                int randomRow = MathUtils.random(top, board.bottomOffset - 1);
                actions.add(new SwapAction(randomCol, randomCol + 1, randomRow));
            }
        } else {
            // Swap next to the tallest column.
            final int[] tops = new int[columns];

            for (int i = 0; i < columns; ++i) {
                tops[i] = board.findTopOfColumn(board.grid, i);
            }

            int highestTop = tops[0];
            int highestCol = 0;

            for (int i = 1; i < columns; ++i) {
                // Smallest top row means the tallest stack; ties keep the lowest column.
                if (highestTop > tops[i]) {
                    highestTop = tops[i];
                    highestCol = i;
                }
            }

            final int leftCol = highestCol - 1;
            final int rightCol = highestCol + 1;
            if (MathUtils.randomBoolean()) {
                highestTop = MathUtils.random(highestTop, board.bottomOffset - 1);
            }

            // Columns 0–2 swap with the right neighbour and 3–5 with the left, so leftCol and
            // rightCol are used only when in range.
            if (highestCol < columns / 2) {
                actions.add(new SwapAction(highestCol, rightCol, highestTop));
            } else {
                actions.add(new SwapAction(leftCol, highestCol, highestTop));
            }
        }

        // Debug dump of the board.
        ChainBoard.BoardGrid grid = board.grid;
        for (int printRow = grid.offset; printRow < grid.limit; ++printRow) {
            for (int i = 0; i < grid.columns; ++i) {
                System.out.print(grid.get(i, printRow) + " ");
            }
            System.out.print("\n");
        }

        // columnScores still holds the counts from the last candidate tried, not from the best
        // one.
        ArrayList<Integer> scoreList = new ArrayList<>();
        ArrayList<Boolean> urgentList = new ArrayList<>();
        for (int i = 0; i < columns; ++i) {
            scoreList.add(columnScores[i]);
            urgentList.add(urgent[i]);
        }

        if (board.pendingActions.size() > 0) {
            System.out.println(
                    "target=(" + board.pendingActions.peek().fromX + "," + board.pendingActions.peek().row + ")=," + bestScore);
        } else {
            System.out.println("No think result=," + bestScore);
        }
        System.out.println("urgent=" + urgentList);
        System.out.println("columnScore=" + scoreList);
        System.out.println("bottomOffset=" + board.bottomOffset + ",topOffset=" + board.topOffset);

        // Cleared last, so pendingActions is already filled when running reads false.
        board.running.set(false);

    }

    public ChainSolver(ChainBoard board) {
        this.board = board;
    }
}

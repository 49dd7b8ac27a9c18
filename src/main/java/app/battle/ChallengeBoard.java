/*
 * Builds a 7-by-5 grid of 80-pixel challenge tiles with two blank bottom corners, then lays a
 * pulsing cursor frame over it. The 33 tiles are taken in order from the "challenge" atlas regions
 * and kept in the public array, which the snap and jump runnables read to move the cursor.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import app.core.Assets;

public final class ChallengeBoard extends Table
{
    // ========================================= //
    // == CONSTRUCTION ========================= //
    // ========================================= //

    public ChallengeBoard()
    {
        Array<TextureAtlas.AtlasRegion> squares = Assets.atlas.findRegions("challenge");

        cursor = new CursorFrame();

        int n = 0;

        for (int row = 0; row < 7; ++row)
        {
            for (int col = 0; col < 5; ++col)
            {
                // the two corner cells of the last row stay empty
                if ((row == 6) && ((col == 0) || (col == 4)))
                {
                    // A blank cell keeps the columns aligned without using an atlas region or a
                    // slot in tiles.
                    add().size(80.f).pad(0.f);
                    continue;
                }

                tiles[n] = new Image(squares.get(n));
                add(tiles[n]).size(80.f).pad(0.f);

                ++n;
            }

            row();
        }

        // Added as a plain child rather than a cell, so the table never positions it, and it draws
        // above the tiles.
        addActor(cursor);
        // Tile coordinates are only set when the table lays itself out, so the cursor is placed
        // after a short delay; it lands on a random index from 0 to 31 inclusive.
        addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Actor actor = tiles[MathUtils.random(0, 31)];
                cursor.setPosition(actor.getX(), actor.getY());
            }
        })));
    }

    /**
     * Field initialisers run before the constructor body, so the array exists when the loop fills
     * it; 35 cells minus 2 blanks gives 33 tiles.
     */
    public final Image[] tiles = new Image[33];

    public final CursorFrame cursor;
}

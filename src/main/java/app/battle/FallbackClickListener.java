/*
 * Logs an error on every click and does nothing else; Board passes one to its SquareGrid.
 */
package app.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class FallbackClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.error("board", "wrong click listener called.");
        }
    }

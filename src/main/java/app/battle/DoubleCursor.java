/*
 * Untouchable cursor image two grid cells wide; placeOnGrid maps column and row to 54-pixel cells,
 * so (2, 0) lands at (108, -54).
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.core.Assets;

public final class DoubleCursor extends Image {
	public DoubleCursor() {
		super(Assets.atlas.findRegion("double-cursor"));
		setTouchable(Touchable.disabled);
		setSize(108, 54);
	}

	public void placeOnGrid (int baseX, int baseY) {
		setPosition(54f*baseX,
			(-1 - baseY)*54f);
	}
}

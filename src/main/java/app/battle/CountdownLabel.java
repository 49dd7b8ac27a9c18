/*
 * LED-styled label that adds each frame's delta to elapsed and shows the whole seconds left until
 * limit as at least two digits.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.core.Assets;

public final class CountdownLabel extends Label {
	public float elapsed;
	public float limit;

	public CountdownLabel() {
		super("00", Assets.skin.get("led", LabelStyle.class));
	}

	@Override
	public final void act(float dt) {
		super.act(dt);
		elapsed += dt;
		// Casting truncates: limit 30 and elapsed 12.4 give (int)17.6 = 17, shown as "17", while 7
		// is shown as "07".
		int sec = (int)(limit - elapsed);
		setText(sec<10 ? "0" + sec : ""+sec);
	}
}

/*
 * Table that shows a raw level value as a "Lv" label beside a bar of ten segment images over a
 * progress background. The value splits into a shown level (level / 10) and a count of visible
 * segments (level % 10). The constructor builds the segments and then calls setLevel, which other
 * code calls again to refresh both the bar and the label.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import app.core.Assets;

public final class LevelGauge extends Table {
	public final int segmentCount = 10;
	public final Image[] segments = new Image[this.segmentCount];
	public final Label levelLabel;


	public LevelGauge(int level) {
		final int count = segmentCount;
		int levelIdx = level / count;

		levelLabel = new Label("Lv"+levelIdx, Assets.skin);

		Table body = new Table();
		{
			body.setBackground(new TextureRegionDrawable(Assets.atlas.findRegion("progress")));
			
			// The atlas must hold at least ten "progress-top" regions, because segment i takes
			// region i by index.
			Array<TextureAtlas.AtlasRegion> regs = Assets.atlas.findRegions("progress-top");
			
			body.pad(1);
			for (int i = 0; i < count; ++i) {
				segments[i] = new Image(regs.get(i));
				body.add(segments[i]).size(11, 22).pad(1);
			}
		}


		setLevel(level);


		add(levelLabel).padRight(11);
		add(body).size(132, 26);
	}
	
	public final void setLevel(int level) {
		int count = segments.length;
		// Example: level 27 shows 7 segments and "Lv2"; an exact multiple of ten, such as 30,
		// shows no segments and "Lv3".
		int segIdx = level % count;
		int levelIdx = level / count;

		for (int i = 0; i < segIdx; ++i) {
			segments[i].setVisible(true);
		}
		for (int i = segIdx; i < count; ++i) {
			segments[i].setVisible(false);
		}
		levelLabel.setText("Lv"+levelIdx);
	}
}

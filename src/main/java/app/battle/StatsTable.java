/*
 * Framed two-row tally panel. The top row pairs each multiplier icon with a count label and the
 * bottom row pairs each colour icon with one; every label starts at "*0" in the blue style.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import app.core.Assets;

public final class StatsTable extends Table {
	public final String[] multiplierIconNames = {"x2", "x3", "x4", "x5"};
	public final String[] colorIconNames = {"c4", "c5", "c6", "c9"};
	
	/**
	 * These arrays are sized from the name arrays, so label i always belongs to icon i. Code that
	 * updates a count finds its label at the icon name's index.
	 */
	public final Label[] multiplierLabels = new Label[multiplierIconNames.length];
	public final Label[] colorLabels = new Label[colorIconNames.length];
	
	public StatsTable () {
		setBackground(new NinePatchDrawable(Assets.skin.getPatch("framemine")));
		
		for (int i = 0; i < multiplierIconNames.length; i++) {
			Image icon = new Image(Assets.atlas.findRegion(multiplierIconNames[i]));
			multiplierLabels[i] = new Label("*0", Assets.skin.get("default-blue", LabelStyle.class));
			add(icon).size(32).pad(5);
			add(multiplierLabels[i]).width(32).pad(5);
		}
	
		// Ending the row here starts the colour pairs on a second row; each row holds eight cells,
		// one icon and one label per pair.
		row();

		for (int i = 0; i < colorIconNames.length; i++) {
			Image icon = new Image(Assets.atlas.findRegion(colorIconNames[i]));
			colorLabels[i] = new Label("*0", Assets.skin.get("default-blue", LabelStyle.class));
			add(icon).size(32).pad(5);
			add(colorLabels[i]).width(32).pad(5);
		}
	}
}

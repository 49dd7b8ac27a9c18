/*
 * Table of five heart slots, each a "life-on" image stacked over a "life-off" image, so hiding the
 * top image reveals the empty heart beneath. The lives field counts the filled hearts from the
 * left, and animateLostLife pulses the last filled heart and floats it away.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.core.Assets;

public final class LifeHearts extends Table {
	public final int maxLives = 5;
	public int lives;
	public final Image[] hearts = new Image[maxLives];

	public LifeHearts(int lives) {
		this.lives = lives;
		
		for (int i = 0; i < maxLives; ++i) {
			hearts[i] = new Image(Assets.atlas.findRegion("life-on"));
			// The on image is stacked last, so it draws over the off image in the same 20-pixel
			// cell.
			stack(new Image(Assets.atlas.findRegion("life-off")), hearts[i]).size(20).pad(2);
		}

		for (int i = lives; i < maxLives; ++i)
			hearts[i].setVisible(false);
	}

	/**
	 * Lives must be between 0 and 5 here, because the first loop indexes hearts up to lives - 1.
	 */
	public final void setLives(int lives) {
		this.lives = lives;

		for (int i = 0; i < lives; ++i)
			hearts[i].setVisible(true);

		for (int i = lives; i < maxLives; ++i)
			hearts[i].setVisible(false);
	}

	public final void animateLostLife() {
		// Reads lives without changing it, so lives 3 animates hearts[2], and lives must be at
		// least 1. The timing is a 0.5 s wait, four 0.6 s pulses (2.4 s) and a 1 s rise and fade,
		// 3.9 s in all. The heart is then removed from its stack, so a later setLives cannot show
		// it again.
		int index = lives - 1;
		hearts[index].addAction(Actions.sequence(
			Actions.delay(0.5f),
			Actions.repeat(4, Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.delay(0.15f),
				Actions.scaleTo(1.0f, 1.0f, 0.15f), Actions.delay(0.15f)
			)),
			Actions.parallel(Actions.moveBy(0, 150, 1), Actions.alpha(0.4f, 1)),
			Actions.removeActor()
		));
	}
}

/*
 * Versus panel laid out as one table row. On the left is the player's mirrored hero portrait with
 * one heart, in the middle is a "VS" image, and on the right is a challenger portrait with two
 * hearts. Each side stacks its contents over a "vs-frame0" frame. The right side also stacks a
 * "vs-frame1" overlay on top, which setChallenge hides after it picks the opponent's portrait.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.core.Assets;

public final class VsFramePanel extends Table {
	public final Image frameOverlay;
	public final Image challengeImage;
	public final LifeHearts playerLives;
	public final LifeHearts enemyLives;

	public VsFramePanel() {
		Image imgPlayerFrame = new Image(Assets.atlas.findRegion("vs-frame0"));
		Image imgEnemyFrame = new Image(Assets.atlas.findRegion("vs-frame0"));
		frameOverlay = new Image(Assets.atlas.findRegion("vs-frame1"));

		TextureRegion heroNormal = new TextureRegion(Assets.atlas.findRegion("hero-normal"));
		// The region is flipped horizontally so the hero faces the challenger across the VS image.
		heroNormal.flip(true, false);

		Image userImage = new Image(heroNormal);
		Image centerImage = new Image(Assets.atlas.findRegion("text-vs"));

		challengeImage = new Image(Assets.atlas.findRegion("challenge"));

		Table mytable = new Table();
		{
			mytable.add(userImage).pad(16, 32, 8, 32).row();
			// The player starts with 1 of the 5 heart slots filled, and the enemy below starts
			// with 2.
			playerLives = new LifeHearts(1);
			mytable.add(playerLives).height(24).pad(12, 32, 12, 32).row();
		}

		Table oppontable = new Table();
		{
			oppontable.add(challengeImage).pad(24, 32, 0, 32).row();
			enemyLives = new LifeHearts(2);
			oppontable.add(enemyLives).height(24).pad(8, 32, 12, 32).row();
		}

		stack(imgPlayerFrame, mytable).size(150).pad(10);
		add(centerImage).pad(10);
		// frameOverlay is stacked last, so it draws over the challenger portrait until
		// setChallenge hides it.
		stack(imgEnemyFrame, oppontable, frameOverlay).size(150).pad(10);
	}

	public final void setChallenge(int enemyAvatarID) {
		Array<TextureAtlas.AtlasRegion> challenges = Assets.atlas.findRegions("challenge");
		// The avatar ID is clamped to the available "challenge" regions: with 4 regions, ID 9
		// shows index 3 and ID -2 shows index 0.
		challengeImage.setDrawable(new TextureRegionDrawable(challenges.get(MathUtils.clamp(enemyAvatarID, 0, challenges.size - 1))));
		frameOverlay.setVisible(false);
	}
}

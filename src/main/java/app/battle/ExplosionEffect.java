/*
 * Group that plays a one-cell burst at a grid position. After a delay, a block image in the
 * square's colour shrinks about the cell centre, then fades while four spinning animated shards
 * fly out diagonally from the cell. The group removes itself after 2 s. Cells are 54 px and rows
 * grow downward, so row 0 sits at y = -54.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import simulator.SquareType;
import app.core.Assets;
import app.core.SoundManager;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

final public class ExplosionEffect extends Group {
	/**
	 * Both SQ_EXCLAIM and SQ_NONE map to the same region. A square type missing from this map
	 * yields a null region name.
	 */
	public final static HashMap<SquareType, String> COLOR_REGION_NAMES = new HashMap<SquareType, String>();
	static {
		COLOR_REGION_NAMES.put(SquareType.SQ_RED, "explode-0");
		COLOR_REGION_NAMES.put(SquareType.SQ_YELLOW, "explode-1");
		COLOR_REGION_NAMES.put(SquareType.SQ_GREEN, "explode-2");
		COLOR_REGION_NAMES.put(SquareType.SQ_BLUE, "explode-3");
		COLOR_REGION_NAMES.put(SquareType.SQ_PURPLE, "explode-4");
		COLOR_REGION_NAMES.put(SquareType.SQ_BLUE_LIGHT, "explode-5");
		COLOR_REGION_NAMES.put(SquareType.SQ_EXCLAIM, "explode-6");
		COLOR_REGION_NAMES.put(SquareType.SQ_NONE, "explode-6");
	}
	
	public final SquareType color;
	public final float delay;
	public final int gridX;
	public final int gridY;
	public final float size;
	
	public final Array<TextureAtlas.AtlasRegion> explodeRegions;
	
	public ExplosionEffect(int gridX, int gridY, SquareType color, float startDelay) {
		String regionName = COLOR_REGION_NAMES.get(color);
		explodeRegions = Assets.atlas.findRegions("explodes");

		Actor image = new Image(Assets.atlas.findRegion(regionName));
		addActor(image);

		this.color = color;
		this.delay = startDelay;
		this.gridX = gridX;
		this.gridY = gridY;
		this.size = 54F;
		image.setSize(size, size);
		// The bounds must be set before the action below is built, because its moveTo reads
		// getWidth() and getHeight(). Example: gridX 2 and gridY 3 place the group at (108, -216).
		setBounds(gridX * size, (-1 - gridY) * size, size, size);
		
		// Scaling is about the image's bottom-left corner, so moving it to 20% of the cell keeps
		// it centred: 10.8 + 54*0.6 (32.4) + 10.8 = 54.
		image.addAction(
			delay(startDelay + 0.3f,
				sequence(
					parallel(
						Actions.scaleTo(0.6F, 0.6F, 0.2F),
						Actions.moveTo(getWidth() * 0.2F, getHeight() * 0.2F, 0.2F)
					),
					parallel(
						Actions.fadeOut(1F),
						run(new Runnable() {
							@Override
							public void run() {
								SoundManager sound = Assets.soundManager;
								if (sound.effectOn)
									sound.explodeSound.play(0.4f);
								
								float half = size / 2f;
		
								for (int i = 0; i < 4; i++) {
									Actor explode = new AnimatedActor(0.2f, explodeRegions, PlayMode.NORMAL);
									// Every shard starts covering the whole cell, and it rotates
									// about the cell centre.
									explode.setBounds(0, 0, size, size);
									explode.setOrigin(half, half);
									
									// The angles are 45, 135, 225 and 315 degrees, one diagonal
									// each. Every shard travels 1.2 cells (64.8 px) and turns
									// twice in 0.8 s.
									double dirAngle = Math.PI / 2.0 * i + Math.PI / 4.0;
									float rotateDegrees = 720;
									float moveDist = size * 1.2F;
									float moveDuration = 0.8F;
									
									explode.addAction(
										delay(0.2F,
											sequence(
												parallel(
													Actions.rotateBy(rotateDegrees, moveDuration),
													Actions.moveBy((float) (moveDist * Math.cos(dirAngle)), (float) (moveDist * Math.sin(dirAngle)), moveDuration),
													Actions.fadeOut(moveDuration)
												),
												Actions.removeActor()
											)
										)
									);
									addActor(explode);
								}
							}
						})
					),
					Actions.removeActor()
				)
			)
		);
		// This timer runs independently of the inner sequences, so the bursts must finish within 2
		// s. With startDelay 0, both the block fade and the shards end at 1.5 s.
		addAction(
			delay(2.0F,
				Actions.removeActor()
			)
		);
	}
}

/*
 * Scene2d group for one battle that holds front and back layer groups, a square board and an
 * overlay image. The constructor creates the two layers but does not add them as children, and act
 * only forwards to Group.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class BattleStage extends Group {
	public final Group frontLayer;
	public final Group backLayer;
	public SquareBoard board;
	public Image overlayImage;

	public BattleStage() {
		frontLayer = new Group();
		backLayer = new Group();
	}

	@Override
	public final void act(float dt) {
		super.act(dt);
	}
}

package app.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Shows an obstacle's face grid and fades its faces in one after another, each one delay step
 * after the one before it.
 */
public final class ObstacleFadeInRunnable implements Runnable {
	public final ObstacleTable obstacle;
	public final float step;

	public ObstacleFadeInRunnable(ObstacleTable obstacle, float step) {
		this.obstacle = obstacle;
		this.step = step;
	}

	@Override
	public void run() {
		// The grid shows at once; only the faces are staggered.
		obstacle.grid.getColor().a = 1;
		for (int i = 0; i < obstacle.faceImages.length; i++) {
			obstacle.faceImages[i].getColor().a = 0;
			// Face i waits i * step, then fades over step: with step 0.1, face 3 is fully shown at
			// 0.4 s.
			obstacle.faceImages[i].addAction(Actions.delay(i * step, Actions.fadeIn(step)));
		}
	}
}

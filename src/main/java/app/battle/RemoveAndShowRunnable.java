/*
 * Removes a temporary animation actor from its parent and shows the static image that was hidden
 * while the animation played in its place.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class RemoveAndShowRunnable implements Runnable {
	public final AnimatedActor animation;
	public final Actor image;

	public RemoveAndShowRunnable(AnimatedActor animation, Image image) {
		this.animation = animation;
		this.image = image;
	}

	@Override
	public final void run() {
		animation.remove();
		image.setVisible(true);
	}
}

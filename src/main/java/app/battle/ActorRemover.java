/*
 * Runnable for an action sequence: it takes the animated actor off its parent, then makes the
 * hidden image visible again.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ActorRemover implements Runnable {
	public final AnimatedActor actor;
	public final Actor image;
	
	public ActorRemover (AnimatedActor actor, Image image) {
		this.actor = actor;
		this.image = image;
	}
	
	@Override public void run () {
		actor.remove();
		image.setVisible(true);
	}
}

/*
 * Deferred result effect. On a win it takes a heart from the win badge and spawns particles over
 * the win avatar; otherwise it does the same with the lose badge and avatar, through
 * VsResultScreen's particle helper.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ResultRunnable implements Runnable {
	public final VsResultScreen owner;
	public final boolean win;
	public final LifeHearts winBadge;
	public final Image winAvatar;
	public final LifeHearts loseBadge;
	public final Image loseAvatar;
	
	public ResultRunnable (VsResultScreen owner, boolean win, LifeHearts winBadge,
			Image winAvatar, LifeHearts loseBadge, Image loseAvatar) {
		this.owner = owner;
		this.win = win;
		this.winBadge = winBadge;
		this.winAvatar = winAvatar;
		this.loseBadge = loseBadge;
		this.loseAvatar = loseAvatar;
	}
	
	@Override
	public void run () {
		if (win) {
			winBadge.animateLostLife();
			VsResultScreen.spawnParticles(owner, winAvatar);
		} else {
			loseBadge.animateLostLife();
			VsResultScreen.spawnParticles(owner, loseAvatar);
		}
	}
		
}

/*
 * When run, builds an ExplosionEffect at the grid cell, square type and emit delay carried by an
 * ExplodeDto, and adds it to the battle stage.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.minikara.crack.netplay.dto.ExplodeDto;
import simulator.SquareType;

public final class ExplodeRunnable implements Runnable {
	public final BattleStage stage;
	public final ExplodeDto explode;

	public ExplodeRunnable(BattleStage stage, ExplodeDto explode) {
		this.stage = stage;
		this.explode = explode;
	}

	@Override
	public final void run() {
		Actor actor = new ExplosionEffect(explode.xi, explode.yi, SquareType.fromIndex(explode.squareType), explode.emitDelay);
		// With touch disabled, the effect and its children receive no input events, so they do not
		// block touches on what lies beneath.
		actor.setTouchable(Touchable.disabled);
		stage.addActor(actor);
	}
}

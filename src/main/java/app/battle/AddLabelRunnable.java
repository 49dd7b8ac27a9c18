/*
 * Adds the held label to the parent group of the battle stage when run, so the stage must already
 * have a parent by then.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class AddLabelRunnable implements Runnable {
	public final BattleStage stage;
	public final Label label;

	public AddLabelRunnable(BattleStage stage, Label label) {
		this.stage = stage;
		this.label = label;
	}

	@Override
	public final void run() {
		stage.getParent().addActor(label);
	}
}

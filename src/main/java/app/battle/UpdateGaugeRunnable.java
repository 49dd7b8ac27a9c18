/*
 * Action step that, when run, sets the result screen's level gauge to the level stored in
 * Assets.series.session.
 */
package app.battle;

import app.core.Assets;

public final class UpdateGaugeRunnable implements Runnable {
	public final VsResultScreen screen;

	public UpdateGaugeRunnable(VsResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.gauge.setLevel(Assets.series.session.level);
	}
}

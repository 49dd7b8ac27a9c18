/*
 * Click handler that ends a vs-AI round. After the click sound it goes to the main menu once the
 * series is decided, or opens a fresh vs-AI screen for the next round.
 */
package app.battle;

import app.game.VsAiScreen;
import app.game.MenuScreen;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import simulator.BattleState;
import app.core.Assets;

public final class ChallengeClickListener extends ClickListener {
	public final BattleState state;
	public final BaseScreen screen;
	
	public ChallengeClickListener(BattleState state, VsAiScreen screen) {
		this.state = state;
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Assets.soundManager.playClick();
		// A series is decided when either count reaches 5, the same limit the heart rows count
		// down from.
		boolean gameOver = state.loseCount == 5 || state.winCount == 5;
		if (gameOver) {
			screen.replaceScreen(new MenuScreen());
			// Assets.series is stopped only on the way to the menu, never between rounds.
			Assets.series.stop();
		} else {
			screen.replaceScreen(new VsAiScreen());
		}
	}
	
}

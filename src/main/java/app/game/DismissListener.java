/*
 * Click handler for a popup shown on JoinGameScreen: it removes the given table from its parent,
 * calls the screen's goBack, then plays the click sound.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.Assets;

public final class DismissListener extends ClickListener {
	
	public final JoinGameScreen parentScreen;
	public final Table table;
	
	public DismissListener(JoinGameScreen parentScreen, Table table) {
		this.parentScreen = parentScreen;
		this.table = table;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		table.remove();
		parentScreen.goBack();
		Assets.soundManager.playClick();
	}
	
}

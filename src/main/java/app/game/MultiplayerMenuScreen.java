/*
 * Menu for choosing a LAN match role: a popup with the network explanation and Create and Join
 * buttons, plus a back button. Create opens LanHostScreen, whose constructor immediately starts
 * hosting; Join opens JoinGameScreen; each press also plays the click sound.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;

import app.screen.BaseScreen;
import app.core.Assets;

public final class MultiplayerMenuScreen extends BaseScreen {

	public MultiplayerMenuScreen() {
		super(540, 960);

		final Image background = new Image(Assets.atlas.findRegion("square-backb"));
		background.setScaling(Scaling.fill);
		background.setFillParent(true);
		stage.addActor(background);

		final Actor create = new TextButton("Create", Assets.skin);
		final Actor join = new TextButton("Join", Assets.skin);
		final Actor back = new Button(Assets.skin.get("left-blue", Button.ButtonStyle.class));
		
		final Table popup = new Table();
		popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
		stage.addActor(popup);
		popup.setBounds(
				stage.getWidth() * 0.1f, 
				stage.getHeight() * 0.3f, 
				stage.getWidth() * 0.8f, 
				stage.getHeight() * 0.6f);
		Label label = new Label("This is a LAN versus game which means you and your friend's phone should be in the same local network. For example, you could connect to the same WIFI or let one of your phone work as a Hotspot and the other join the WIFI.", 
				Assets.skin.get("default-green", Label.LabelStyle.class));
		label.setWrap(true);
		popup.add(label).expand().fill().row();

		// Four rows from top to bottom: a 100-pixel spacer, the popup, a spacer that takes the
		// remaining height, and the back button at the left.
		final Table layout = new Table();

		layout.add().height(100).expand().fillX().pad(12).row();

		final Table table = new Table();
		// Adding the popup to a cell moves it from the stage into this table, so the layout
		// decides its final size and position.
		layout.add(popup).expandX().fillX().pad(12).row();
		
		table.add(create).size(150, 75).pad(12);
		table.add(join).size(150, 75).pad(12).row();

		// The Create and Join buttons sit side by side under the text, inside the popup frame.
		popup.add(table).expandX().fillX().row();

		layout.add().expand().fillX().pad(12).row();
		layout.add(back).size(80, 80).padLeft(20).padTop(20).padBottom(20).expandX().left().row();

		layout.setFillParent(true);

		stage.addActor(layout);

		join.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				final JoinGameScreen screen = new JoinGameScreen();
				replaceScreen(screen);
				Assets.soundManager.playClick();
			}
		});
		
		create.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Constructing LanHostScreen binds the server port and starts connecting, so that
				// happens only on this click, not when the menu is built.
				final LanHostScreen screen = new LanHostScreen();
				replaceScreen(screen);
				Assets.soundManager.playClick();
			}
		});

		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack();
				Assets.soundManager.playClick();
			}
		});
	}

}

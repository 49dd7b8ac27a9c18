/*
 * Settings menu over a background image that fills the stage. An Audio checkbox drives
 * AudioToggleListener, Resume calls goBack, and Quit uses QuitClickListener. All three are 130x45
 * rows in a table that fills the stage.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class SettingsScreen extends BaseScreen{
    public SettingsScreen() {
        // Set menu background
        Image background = new Image(Assets.atlas.findRegion("square-backb"));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
        this.stage.addActor(background);

        // Setup the menu items
        CheckBox cb = new CheckBox("Audio", Assets.skin);
        cb.addListener(new AudioToggleListener(cb));
        // The listener is attached first, so a programmatic setChecked that changes the state
        // fires it. When both flags are on, the box goes from unchecked to checked, so a click
        // plays, the preferences are rewritten and music is played or started. When either flag is
        // off, nothing changes and nothing fires.
        cb.setChecked(Assets.soundManager.effectOn &&
            Assets.soundManager.backgroundOn);

        TextButton playButton = new TextButton("Resume", Assets.skin);
        playButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                goBack();
                Assets.soundManager.playClick();
            }
        });
        TextButton quit = new TextButton("Quit", Assets.skin);
        quit.addListener(new QuitClickListener());

        // Add the menu items to a vertical table
        Table menuItems = new Table();
        menuItems.add(cb).size(130, 45).pad(12).row();
        menuItems.add(playButton).size(130, 45).pad(12).row();
        menuItems.add(quit).size(130, 45).pad(12);
        menuItems.setFillParent(true);
        this.stage.addActor(menuItems);
    }
}

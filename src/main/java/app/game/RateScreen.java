/*
 * Rating prompt with three choices. "Go to Rate" opens a store page picked from the ad host's
 * slot, then saves isRated in the crack-pref preferences. "Never" saves isNever, and "Not Now"
 * saves nothing. Every choice plays a click and goes back to the previous screen.
 */
package app.game;

import app.ads.AdTracker;
import app.core.AdHost;
import app.core.Assets;
import app.core.GameState;
import app.screen.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class RateScreen extends BaseScreen {
    public RateScreen() {
        super(540, 960);

        Image bg = new Image(Assets.atlas.findRegion("square-backb"));
        // Scaling.fill keeps the aspect ratio while covering the stage, so any overflow is
        // cropped.
        bg.setScaling(Scaling.fill);
        bg.setFillParent(true);
        stage.addActor(bg);

         Label message = new  Label("If you like this game and want it to be kept improving, please give us a five star in the store.\nThank you very much.", Assets.skin.get("title", Label.LabelStyle.class));
        message.setWrap(true);

         TextButton rate = new  TextButton("Go to Rate", Assets.skin);
        rate.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                Assets.soundManager.playClick();
                 AdHost ad = GameState.instance.adHost;
                // Without an ad host, no page opens, but isRated is still saved below.
                if (ad != null) {
                    // The cast requires the host to be an AdTracker; any other AdHost type throws
                    // ClassCastException.
                    AdTracker tracker = (AdTracker) ad;
                    // Slot 8 selects the first store page, and every other slot value selects the
                    // second.
                    if (tracker.slot == 8) {
                        Gdx.net.openURI("http://www.amazon.com/gp/mas/dl/android?p=com.example.app");
                    } else {
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.app");
                    }
                }

                 Preferences pref = Gdx.app.getPreferences("crack-pref");
                pref.putBoolean("isRated", true);
                // flush writes the preference to storage; put alone may leave it only in memory.
                pref.flush();
                RateScreen.this.goBack();
            }
        });
         TextButton no = new  TextButton("Not Now", Assets.skin);
        no.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                Assets.soundManager.playClick();
                RateScreen.this.goBack();
            }
        });
         TextButton never = new  TextButton("Never", Assets.skin);
        never.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                Assets.soundManager.playClick();
                 Preferences pref = Gdx.app.getPreferences("crack-pref");
                pref.putBoolean("isNever", true);
                pref.flush();
                RateScreen.this.goBack();
            }
        });

         Table main = new  Table();
        main.add(message).fillX().expandX().pad(20.0f).row();
         Table buttonTable = new  Table();
        // The 50-unit top pad separates the buttons from the wrapped message above.
        buttonTable.add(rate).size(200.0f, 85.0f).pad(50.0f, 10.0f, 10.0f, 10.0f).row();
        buttonTable.add(no).size(200.0f, 85.0f).pad(10.0f).row();
        buttonTable.add(never).size(200.0f, 85.0f).pad(10.0f).row();
        main.add(buttonTable).row();
        main.setFillParent(true);
        this.stage.addActor(main);
    }
}

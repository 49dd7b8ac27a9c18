/*
 * Click handler on the puzzle screen's choice popup that requests a rewarded ad. It builds a
 * callback that, when a result arrives, adds a popup to the puzzle screen's stage with a success
 * or failure message and an OK button handled by AdResultCloseListener. The callback is stored on
 * the AdManager and handed to a RewardShowTask posted to the manager activity's UI thread. The
 * choice popup closes immediately in every case.
 */
package app.game;

import app.ads.AdManager;
import app.ads.AdTracker;
import app.ads.RewardShowTask;
import app.core.AdHost;
import app.core.Assets;
import app.core.GameState;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public final class WatchAdListener extends ClickListener {
    public final PuzzleScreen screen;
    public final Table popupTable;

    public WatchAdListener(PuzzleScreen screen, Table popupTable) {
        this.screen = screen;
        this.popupTable = popupTable;
    }

    @Override
    public final void clicked( InputEvent event,  float x,  float y) {
         GameState gameState = GameState.instance;
         AdHost.Callback callback = new  AdHost.Callback() {
            public final void onResult( boolean success) {
                // shows the outcome of the rewarded ad in a popup
                PuzzleScreen screen = WatchAdListener.this.screen;
                Table table = new Table();
                table.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
                Stage stage = screen.stage;
                stage.addActor(table);
                // Bounds are fractions of the stage. On a 540x960 stage, the popup sits at x 54
                // and y 288, with size 432 by about 317.
                table.setBounds(stage.getWidth() * 0.1f, stage.getHeight() * 0.3f, stage.getWidth() * 0.8f,
                        stage.getHeight() * 0.33f);
                String message = success ? "You have successfully watched the AD and you will get the solution."
                        : "The AD has not been loaded. Please check the network and try later.";
                Label label = new Label(message, Assets.skin.get("default-green", Label.LabelStyle.class));
                label.setWrap(true);
                table.add(label).expand().fill().row();
                Actor ok = new TextButton("OK", Assets.skin);
                table.add(ok).size(180.0f, 90.0f).pad(10.0f);
                // The outcome is passed along so the close listener can act on whether the ad
                // succeeded.
                ok.addListener(new AdResultCloseListener(screen, table, success));
            }
        };
         AdHost adHost = gameState.adHost;
        // With no ad host, no ad is requested and the callback never runs, so only the choice
        // popup closes.
        if (adHost != null) {
             // The cast requires the host to be an AdTracker, because its manager holds the reward
             // state.
             AdManager manager = ((AdTracker) adHost).manager;
            // The same callback is kept on the manager and also given to the task.
            manager.rewardCallback = callback;
             RewardShowTask task = new RewardShowTask(manager, callback);
            manager.activity.runOnUiThread(task);
        }
        this.popupTable.remove();
    }
}

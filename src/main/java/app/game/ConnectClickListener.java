/*
 * Handles the Connect button on the join screen. It reads the host text and, unless the screen's
 * client is already connected, starts a ConnectThread with an ErrorDialogRunnable to run on
 * failure. In every case it then sets the screen to state 2 and disables the button.
 */
package app.game;

import app.core.Assets;
import app.netplay.ConnectThread;
import app.netplay.GameClient;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ConnectClickListener extends ClickListener {
    public final JoinGameScreen joinScreen;
    public final TextField ipField;
    public final TextButton connectButton;

    public ConnectClickListener(JoinGameScreen joinScreen, TextField ipField, TextButton connectButton) {
        this.joinScreen = joinScreen;
        this.ipField = ipField;
        this.connectButton = connectButton;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        String host = this.ipField.getText();

        GameClient client = this.joinScreen.matchController;

        // The runnable is given this listener so it can reach the join screen later and build its
        // popup there.
        ErrorDialogRunnable onError = new ErrorDialogRunnable(this);
        if (!client.connected) {
            new ConnectThread(client, host, onError).start();
        }

        // This runs whether or not a thread was started, so an already connected client also
        // leaves the screen in state 2 with the button disabled.
        this.joinScreen.connectState = 2;
        this.connectButton.setDisabled(true);
        Assets.soundManager.playClick();
    }

}

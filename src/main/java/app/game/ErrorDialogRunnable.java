/*
 * Builds the popup shown when the server cannot be reached. It reaches the join screen through the
 * listener's field and adds a framed table to that screen's stage, holding a wrapped explanation
 * and an OK button. The button's DismissListener gets the screen and the popup.
 */
package app.game;

import app.core.Assets;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public final class ErrorDialogRunnable implements Runnable {
    public final ConnectClickListener outer;

    public ErrorDialogRunnable(ConnectClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        JoinGameScreen joinScreen = this.outer.joinScreen;

        Table popup = new Table();
        popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
        Stage stage = joinScreen.stage;
        // The stage is used here and in the bounds below, before the null check further down.
        stage.addActor(popup);
        // Offsets and sizes are fractions of the stage. On a 540x960 stage the popup sits at x 27,
        // y 192 and is 486 by 576, centred with a 5% side margin and 20% above and below.
        popup.setBounds(stage.getWidth() * 0.05f, stage.getHeight()
            * 0.2f, stage.getWidth() * 0.9f, stage.getHeight() * 0.6f);

        String msg = "You can not reach the server address you " +
            "inputted. Please make sure the server IP is correct " +
            "and you are in the same local network. This is a LAN " +
            "versus game which means you and your friend's phone " +
            "should be in the same local network. For example, you " +
            "could connect to the same WIFI or let one of your " +
            "phone work as a Hotspot and the other join the WIFI.";
        Label message = new Label(msg, Assets.skin.get("default-green", Label.LabelStyle.class));

        message.setWrap(true);
        // Wrap needs a fixed width to break lines against; expand and fill give the label the
        // whole cell, and row puts the button below it.
        popup.add(message).expand().fill().row();

        TextButton ok = new TextButton("OK", Assets.skin);
        // The OK button has a fixed 180x80 size with 10 units of padding, under the message.
        popup.add(ok).size(180, 80).pad(10);
        ok.addListener(new DismissListener(joinScreen, popup));

        if (stage != null) {
            // The popup is already on the stage, so this call only moves it to the end of the
            // stage's children, which are drawn last.
            stage.addActor(popup);
        }
    }
}

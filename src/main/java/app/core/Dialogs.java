/*
 * Builds a popup on the shared skin and hands it back; the caller puts it on a stage, and its own
 * OK button takes it off again.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Popups.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** A popup frame with the text and an OK button that closes it. */
    public static Table message(String text) {
        final Table popup = new Table();
        popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
        // Fractions of the 540 by 960 stage: x 27, y 192, 486 wide and 576 high, so the popup is
        // centred.
        popup.setBounds(540 * 0.05f, 960 * 0.2f, 540 * 0.9f, 960 * 0.6f);
        Label message = new Label(text, Assets.skin.get("default-green", Label.LabelStyle.class));
        message.setWrap(true);
        // Expanding and filling the cell gives the wrapped label a width to wrap to and the space
        // above the button.
        popup.add(message).expand().fill().pad(20).row();
        TextButton ok = new TextButton("OK", Assets.skin);
        popup.add(ok).size(180, 80).pad(10);
        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.soundManager.playClick();
                // The popup is final so this listener can reach it and take it off its parent.
                popup.remove();
            }
        });
        return popup;
    }
}

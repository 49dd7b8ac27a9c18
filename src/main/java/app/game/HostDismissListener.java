/*
 * Dismisses an overlay on the LAN host screen when clicked: the given table is removed from its
 * parent, the host screen is told to refresh, and a click sound plays.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.Assets;

public final class HostDismissListener extends ClickListener {

    public final LanHostScreen menu;

    public final Table panel;

    public HostDismissListener(LanHostScreen menu, Table panel) {
        this.menu = menu;
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        panel.remove();
        menu.refresh();
        Assets.soundManager.playClick();
    }
}

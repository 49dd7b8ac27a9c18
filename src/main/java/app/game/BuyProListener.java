/*
 * Click handler for a puzzle-screen popup. It pushes a new ProUpgradeScreen over the puzzle
 * screen, then detaches the popup table so the popup is gone on return.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BuyProListener extends ClickListener {
    public final PuzzleScreen screen;
    public final Table popupTable;

    public BuyProListener(PuzzleScreen screen, Table popupTable) {
        this.screen = screen;
        this.popupTable = popupTable;
    }

    @Override
    public final void clicked( InputEvent event,  float x,  float y) {
         ProUpgradeScreen pro = new  ProUpgradeScreen();
        this.screen.pushScreen(pro);
        // Removal comes after the push, so the popup stays detached from the puzzle screen's
        // stage.
        this.popupTable.remove();
    }
}

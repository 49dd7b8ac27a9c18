/*
 * Scrolls the host screen's levelScroll pane so that the given table's rectangle, from its
 * position and size, comes into view.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class ScrollToActorRunnable implements Runnable {
    public final LevelSelectScreen host;
    public final Table table;

    public ScrollToActorRunnable(LevelSelectScreen host, Table table) {
        this.host = host;
        this.table = table;
    }

    @Override
    public final void run() {
        ScrollPane scroll = this.host.levelScroll;
        // getX and getY are relative to the table's parent, so they match scrollTo's space when
        // that parent is the pane's content widget.
        scroll.scrollTo(this.table.getX(),
            this.table.getY(), this.table.getWidth(), this.table.getHeight());
    }

}

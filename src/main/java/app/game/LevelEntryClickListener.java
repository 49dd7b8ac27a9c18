/*
 * Click handler for one entry on the level select screen. It stores the entry's index in
 * Assets.currentLevel. In mode 1 it opens a BattleScreen; otherwise it opens a PuzzleScreen for
 * the wrapped level index, with a solution when one exists. Either way the select screen is
 * replaced.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import simulator.Level;

import java.util.ArrayList;

public final class LevelEntryClickListener extends ClickListener {
    public final int index;
    public final LevelSelectScreen screen;

    public LevelEntryClickListener(LevelSelectScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        BaseScreen next;
        if (Assets.mode == 1) {
            Assets.currentLevel.index = this.index;
            next = new BattleScreen(1);
        } else {
            Assets.currentLevel.index = this.index;
            // Wraps the entry index into the level list: with levelCount 10, entry 23 loads level
            // 3. A levelCount of 0 would throw ArithmeticException.
            int levelIndex = this.index % this.screen.levelCount;
            Level level = Assets.levels.get(levelIndex);
            PuzzleScreen levelScreen = new PuzzleScreen(1,
                level);
            ArrayList<String> solutions = Assets.solutions;
            // The solution list may be shorter than the level list; indices past its end give a
            // null solution instead of throwing.
            levelScreen.solution = levelIndex < solutions.size() ?
                solutions.get(levelIndex) : null;
            next = levelScreen;
        }
        this.screen.replaceScreen(next);
    }

}

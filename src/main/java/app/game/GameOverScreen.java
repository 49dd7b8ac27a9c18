/*
 * Shows a "GAME OVER" title with Restart and Menu buttons. Restart builds a fresh copy of the
 * screen passed in as previous, choosing its type by Assets.mode, and swaps it in with
 * replaceScreen; Menu calls goBack. The title slides up as it fades in, and the buttons fade in
 * after a delay.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public final class GameOverScreen extends BaseScreen {
    public GameOverScreen(final BaseScreen previous) {
        super(540, 960);

        // Initialize the menu items
        Table root = new Table();
        root.setFillParent(true);
        this.stage.addActor(root);

        // Set the screen background
        root.setBackground(new TextureRegionDrawable(Assets
            .atlas.findRegion("night-background")));

        Label label = new Label("GAME OVER", Assets.skin.get("title", Label.LabelStyle.class));
        label.setAlignment(Align.center);
        label.setFontScale(1.8f);

        // Table to hold buttons
        Table buttonTable = new Table();

        TextButton restartButton = new TextButton("Restart", Assets.skin);
        restartButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The cast follows Assets.mode: mode 1 expects a BattleScreen, anything else a
                // PuzzleScreen, or a ClassCastException follows.
                BaseScreen screen;
                if (Assets.mode == 1) {
                    BattleScreen battleScreen = (BattleScreen) previous;
                    screen = new BattleScreen(battleScreen.level);
                } else {
                    PuzzleScreen levelScreen = (PuzzleScreen) previous;
                    // The new puzzle keeps the old level index, level object and solution, so a
                    // restart replays the same puzzle.
                    PuzzleScreen newScreen = new PuzzleScreen(levelScreen.levelIndex, levelScreen.level);
                    newScreen.solution = levelScreen.solution;
                    // solutionShown is carried over only when it is true; otherwise the new screen
                    // keeps its own initial value.
                    if (levelScreen.solutionShown) {
                        newScreen.solutionShown = true;
                    }
                    screen = newScreen;
                }
                replaceScreen(screen);
            }
        });
        TextButton menuButton = new TextButton("Menu", Assets.skin);
        buttonTable.add(restartButton).size(180, 90).pad(20).row();
        buttonTable.add(menuButton).size(180, 90).pad(20).row();

        // Lay out the title and the buttons
        root.add(label).expand().fill().row();
        root.add(buttonTable).fill().expand();

        // Buttons start fully transparent so the delayed fade-in below has something to reveal.
        buttonTable.setColor(1, 1, 1, 0);

        label.setColor(1, 1, 1, 0);
        // After 0.1 s the title jumps 192 units down and fades in over 0.1 s, then glides 192
        // units back up over 2 s, ending where the layout placed it.
        label.addAction(Actions.sequence(Actions.delay(0.1f), Actions
            .moveBy(0, -192), Actions.fadeIn(0.1f), Actions.moveBy(0,
            192, 2)));

        // Fade in the buttons
        buttonTable.addAction(Actions.delay(1, Actions.fadeIn(2)));

        menuButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
    }
}

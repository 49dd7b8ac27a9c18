/*
 * Builds a scrollable list of level or puzzle rows once, in the constructor, according to the
 * global Assets.mode. In mode 1 the highest playable index comes from saved progress and the list
 * is fixed at 300 rows. Otherwise puzzles are read from internal data files into Assets.levels and
 * Assets.solutions, and the highest playable index is the largest id among solved and new puzzles.
 * Rows up to that index get a working button wired to LevelEntryClickListener with the row index.
 * The remaining rows are greyed placeholders with disabled buttons.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import simulator.Level;

public final class LevelSelectScreen extends BaseScreen {
    /**
     * Total rows listed, playable plus locked; it bounds the locked-row loop at the end of the
     * constructor.
     */
    public int levelCount;
    /**
     * Wraps listTable and scrolls vertically only, since horizontal scrolling is disabled below.
     */
    public final ScrollPane levelScroll;

    public LevelSelectScreen() {
        super(540, 960);

         Table main = new  Table();
        this.stage.addActor(main);
        main.setFillParent(true);

         // The background is added as a plain child, not a cell, so table layout ignores it.
         // Because it is added before the cells' actors, it draws beneath them.
         Image bg = new  Image(Assets.jpgsAtlas.findRegion("BgWheel"));
        bg.setBounds(0.0f, 0.0f, this.stage.getWidth(), this.stage.getHeight());
        main.addActor(bg);
         Button back = new  Button(Assets.skin.get("left-blue", Button.ButtonStyle.class));
        back.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                LevelSelectScreen.this.goBack();
            }
        });
         Table listTable = new  Table();
        this.levelScroll = new  ScrollPane(listTable);
        levelScroll.setScrollingDisabled(true, false);
        main.add(back).size(80.0f, 80.0f).padLeft(20.0f).padTop(20.0f).padBottom(20.0f).expandX().left().row();
        main.add(levelScroll).expand().fill().pad(20.0f, 54.0f, 54.0f, 54.0f).row();

        listTable.clear();

         String title;
         int score;
         Label label;
         Label scoreLabel;
         Button button;
         Table table;
         int unlockCount;

        // mode 1 lists the levels, otherwise the puzzles read from the level files
        if (Assets.mode == 1) {
            // The progress value is the highest playable index, inclusive. For example, progress 5
            // gives playable rows 0 to 5, which is six rows.
            unlockCount = Assets.settings.progress;
            this.levelCount = 300;
        } else {
            // The puzzle list and its answers are rebuilt from the files each time, so repeated
            // visits do not grow them.
            Assets.levels.clear();
            Assets.solutions.clear();
            FileHandle levelFile = Gdx.files.internal("data/level/puzzle.levels");
            Scanner in = new Scanner(levelFile.read());
            // The file starts with the puzzle count, and each Level.load then consumes its own
            // data from the same scanner, so puzzles must be read in file order.
            int pNum = in.nextInt();
            for (int i = 0; i < pNum; i++) {
                Level m = new Level();
                m.load(in);
                Assets.levels.add(m);
            }
            in.close();
            FileHandle answerFile = Gdx.files.internal("data/level/puzzle.answers");
            // The answer file is optional; without it Assets.solutions stays empty after the clear
            // above.
            if (answerFile.exists()) {
                in = new Scanner(answerFile.read());
                while (in.hasNext()) {
                    // One answer per puzzle, in the order of the level file.
                    Assets.solutions.add(in.next());
                }
                in.close();
            }
            ArrayList<Integer> openPuzzles = new ArrayList<>();
            openPuzzles.addAll(Assets.settings.solved);
            openPuzzles.addAll(Assets.settings.newPuzzles);
            // Solved and new ids together must hold at least one value, because Collections.max
            // throws NoSuchElementException on an empty list. Example: solved {0, 1, 2} and new
            // {3} give 3, so rows 0 to 3 are playable.
            unlockCount = Collections.max(openPuzzles).intValue();
            this.levelCount = Assets.levels.size();
        }
        // The bound is inclusive, so unlockCount itself is a playable row.
        for (int i = 0; i <= unlockCount; i++) {
            Table table2 = new  Table();
            if (Assets.mode == 1) {
                // Levels are grouped by seven. For example, i = 8 gives (8 / 7) + 1 = 2 and (8 %
                // 7) + 1 = 2, so the title is "Level 2-2".
                title = "Level " + ((i / 7) + 1) + "-" + ((i % 7) + 1);
                ArrayList<Integer> levelScores = Assets.settings.levelScores;
                // Levels past the end of the saved score list show 0.
                if (i < levelScores.size()) {
                    score = levelScores.get(i).intValue();
                } else {
                    score = 0;
                }
            } else {
                title = "Puzzle " + (i + 1);
                score = Assets.settings.newPuzzles.contains(i) ? 0 : 888;
                if (Assets.settings.newPuzzles.contains(i)) {
                     Label newLabel = new  Label("new", Assets.skin.get("default", Label.LabelStyle.class));
                    newLabel.setColor(Color.RED);
                    // The label ignores touches so that clicks on the row are not caught by the
                    // overlay.
                    newLabel.setTouchable(Touchable.disabled);
                    Container container = new  Container(newLabel);
                    // Transform is enabled so that scale or rotation applied to the container is
                    // drawn.
                    container.setTransform(true);
                    container.setFillParent(true);
                    table2.addActor(container);
                    container.addAction(Actions.delay(0.3f, Actions.run(new WobbleRunnable(container))));
                }
            }
            label = new  Label(title, Assets.skin.get("default", Label.LabelStyle.class));
            scoreLabel = new  Label("" + score, Assets.skin.get("default", Label.LabelStyle.class));
            button = new  Button(Assets.skin.get("right-blue", Button.ButtonStyle.class));
            table2.add(label).size(80.0f, 25.0f).pad(10.0f);
            table2.add(scoreLabel).height(25.0f).expandX().pad(10.0f);
            table2.add(button).size(40.0f, 40.0f).pad(5.0f);
            // The listener gets the row index i, which matches the position in Assets.levels in
            // puzzle mode.
            button.addListener(new LevelEntryClickListener(this, i));
            table2.setBackground(new  NinePatchDrawable(Assets.skin.getPatch("inviteNick_item_bg")));
            listTable.add(table2).expandX().fillX().pad(2.0f).row();
            // Only the highest playable row schedules ScrollToActorRunnable, with a half-second
            // delay.
            if (unlockCount == i) {
                table2.addAction(Actions.delay(0.5f, Actions.run(new ScrollToActorRunnable(this, table2))));
            }
        }
        if (Assets.mode == 1) {
            title = "Level ???";
        } else {
            title = "Puzzle ???";
        }
        // Locked rows run from unlockCount + 1 up to levelCount - 1. There are none when every row
        // is already playable. These rows get no click listener.
        for (int i = unlockCount + 1; i < this.levelCount; i++) {
            table = new  Table();
            label = new  Label(title, Assets.skin.get("default", Label.LabelStyle.class));
            scoreLabel = new  Label("???", Assets.skin.get("default", Label.LabelStyle.class));
            button = new  Button(Assets.skin.get("right-blue", Button.ButtonStyle.class));
            button.setDisabled(true);
            button.setColor(Color.GRAY);
            table.add(label).size(80.0f, 25.0f).pad(10.0f);
            table.add(scoreLabel).height(25.0f).expandX().pad(10.0f);
            table.add(button).size(40.0f, 40.0f).pad(5.0f);
            table.setBackground(new  NinePatchDrawable(Assets.skin.getPatch("inviteNick_item_bg")));
            listTable.add(table).expandX().fillX().pad(2.0f).row();
        }
    }
}

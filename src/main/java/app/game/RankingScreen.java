/*
 * Survival high-score screen. It lists Assets.settings.topScores in descending order in a
 * scrolling rank and score table, padded to at least five rows. A GO button replaces this screen
 * with BattleScreen(2), and a back button returns to the previous screen.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collections;

public final class RankingScreen extends BaseScreen {
    public RankingScreen() {
        super(540, 960);

         Table main = new  Table();
        this.stage.addActor(main);
        main.setFillParent(true);

         Image bg = new  Image(Assets.atlas.findRegion("square-backb"));
        bg.setBounds(0.0f, 0.0f, this.stage.getWidth(), this.stage.getHeight());
        // The background is a plain child drawn beneath the cells, and table layout ignores it.
        main.addActor(bg);
         Button back = new  Button(Assets.skin.get("left-blue", Button.ButtonStyle.class));
        back.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                RankingScreen.this.goBack();
            }
        });
         Button go = new  TextButton("GO", Assets.skin);
        go.addListener(new  ClickListener() {
            @Override
            public final void clicked( InputEvent event,  float x,  float y) {
                 BattleScreen battle = new  BattleScreen(2);
                RankingScreen.this.replaceScreen(battle);
            }
        });
         Table listTable = new  Table();
         ScrollPane scrollPane = new  ScrollPane(listTable);
        scrollPane.setScrollingDisabled(true, false);
        main.add(scrollPane).expand().fill().pad(20.0f).row();
        main.add(go).size(200.0f, 85.0f).expandX().center().pad(20.0f).row();
        // The back button sits at the bottom right, under GO.
        main.add(back).size(80.0f, 80.0f).expandX().right().pad(20.0f);
        listTable.clear();

         ArrayList<Integer> scores = Assets.settings.topScores;

         Label.LabelStyle titleStyle = Assets.skin.get("title", Label.LabelStyle.class);
         Label.LabelStyle contentStyle = Assets.skin.get("default", Label.LabelStyle.class);

        Label rank = new  Label("Rank", titleStyle);
         Label score = new  Label("Score", titleStyle);
        // This sorts the settings list itself, not a copy, so the stored order changes too. For
        // example, [120, 300, 50] becomes 300, 120, 50 with ranks 1 to 3.
        Collections.sort(scores, Collections.reverseOrder());
        listTable.add(rank).pad(10.0f);
        listTable.add(score).pad(10.0f).row();
        for (int i = 0; i < scores.size(); i++) {
            rank = new  Label("" + (i + 1), contentStyle);
            score = new  Label("" + scores.get(i), contentStyle);
            listTable.add(rank).pad(10.0f);
            listTable.add(score).pad(10.0f).row();
        }
        // pad the list to five rows with empty scores
        for (int i = scores.size(); i < 5; i++) {
            rank = new  Label("" + (i + 1), contentStyle);
            score = new  Label("0", contentStyle);
            listTable.add(rank).pad(10.0f);
            listTable.add(score).pad(10.0f).row();
        }
    }
}

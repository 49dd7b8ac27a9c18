/*
 * Main menu screen. A top banner group slides down over three seconds, a bordered menu table swaps
 * between top-level modes and a Play submenu, and a bottom row holds rate, shop and settings
 * buttons. fillModeButtons fills the menu table with the top-level set. Play's handler clears that
 * same table and builds the submenu, whose back button returns through CloseMenuListener, which
 * calls fillModeButtons again. Mode buttons push their screen, and some set Assets.mode or
 * Assets.menuState first. A hero animation is set up with a bounce-in action that ends by running
 * MusicStartRunnable.
 */
package app.game;

import app.core.Assets;
import app.screen.BaseScreen;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.battle.AnimatedActor;

public final class MainMenuScreen extends BaseScreen {
    /**
     * Reassigned each time the Play submenu is built, and null until Play is first clicked.
     */
    public TextButton vsAiButton;

    public MainMenuScreen() {
        super(540, 960);

        Group topGroup = new Group();
        TextureRegion bgRegion = Assets.jpgsAtlas.findRegion("homegreen");
        float w = (float) bgRegion.getRegionWidth();
        float h = (float) bgRegion.getRegionHeight();
        Image bg = new Image(bgRegion);
        // The banner height is scaled to the stage width, keeping the aspect ratio. For example, a
        // 1080x720 region on a 540-wide stage gives 720 * 540 / 1080 = 360.
        float newH = (h * this.stage.getWidth()) / w;
        bg.setBounds(0.0f, 0.0f, this.stage.getWidth(), newH);
        // The group starts with its top edge at the stage top. The moveTo to y = 0 then slides it
        // down by stageHeight - newH; with the example above that is 960 - 360 = 600.
        topGroup.setBounds(0.0f, this.stage.getHeight() - newH, this.stage.getWidth(), newH);
        topGroup.addAction(Actions.moveTo(0.0f, 0.0f, 3.0f));
        this.stage.addActor(topGroup);

        Label title1 = new Label("BLOCK", Assets.skin.get("title", Label.LabelStyle.class));
        // Title positions are relative to the group, so the titles slide together with the banner.
        title1.setPosition(40.0f, 750.0f);
        Label title2 = new Label("ATTACK", Assets.skin.get("title", Label.LabelStyle.class));
        title2.setPosition(40.0f, 630.0f);

        topGroup.addActor(bg);
        topGroup.addActor(title1);
        topGroup.addActor(title2);
        title1.setFontScale(2.9f);
        title2.setFontScale(2.9f);

        Table table = new Table();
        this.stage.addActor(table);
        // The table is centred horizontally: 540 / 2 - 150 = 120, which leaves 120 on each side of
        // the 300-wide table.
        table.setBounds((this.stage.getWidth() / 2.0f) - 150.0f, 120.0f, 300.0f, 420.0f);
        table.setBackground(Assets.skin.getDrawable("PickBorder"));
        fillModeButtons(table);

        Button like = new Button(Assets.skin.get("like2", Button.ButtonStyle.class));
        Button shop = new Button(Assets.skin.get("shop2", Button.ButtonStyle.class));
        Button setting = new Button(Assets.skin.get("setting2", Button.ButtonStyle.class));

        like.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                RateScreen rate = new RateScreen();
                MainMenuScreen.this.pushScreen(rate);
                Assets.soundManager.playClick();
            }
        });

        shop.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                ProUpgradeScreen pro = new ProUpgradeScreen();
                MainMenuScreen.this.pushScreen(pro);
                Assets.soundManager.playClick();
            }
        });

        setting.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SettingsScreen settings = new SettingsScreen();
                MainMenuScreen.this.pushScreen(settings);
                Assets.soundManager.playClick();
            }
        });

        Table buttonTable = new Table();
        buttonTable.add(like).size(96.0f).pad(5.0f);
        buttonTable.add(shop).size(96.0f).pad(5.0f);
        buttonTable.add(setting).size(96.0f).pad(5.0f);

        AnimatedActor heroActor = new AnimatedActor(0.3f,
                Assets.atlas.findRegions("hero-smilea"),
                Animation.PlayMode.LOOP);

        heroActor.setBounds((this.stage.getWidth() / 2.0f) - 64.0f,
                ((this.stage.getHeight() / 2.0f) - 64.0f) + 100.0f,
                128.0f, 128.0f);
        heroActor.setTouchable(Touchable.disabled);
        // Origin 1 is the centre alignment, so scaling grows the actor outward from its middle.
        heroActor.setOrigin(1);
        heroActor.setScale(0.001f);

        buttonTable.setBounds(10.0f, 10.0f, 300.0f, 100.0f);
        this.stage.addActor(buttonTable);

        // The action sequence is a 0.25 s pause, a 2 s bounce to full size and a 0.2 s pause, then
        // the music runnable, about 2.45 s in total.
        heroActor.addAction(Actions.sequence(Actions.delay(0.25f),
                Actions.scaleTo(1.0f, 1.0f, 2.0f, Interpolation.bounceOut),
                Actions.delay(0.2f), Actions.run(new MusicStartRunnable())));
    }

    /**
     * Resets the table to the top-level set: Play, Puzzle, Train and an empty spacer row. It is
     * called from the constructor and from CloseMenuListener, and always operates on the same
     * table.
     */
    public final void fillModeButtons(final Table table) {
        // ALWAYS clear first
        table.clear();

        TextButton play = createButton("Play");
        play.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Clearing discards the top-level buttons, including the Play button that owns
                // this listener.
                table.clear();

                Button back = new Button(Assets.skin.get("left-blue", Button.ButtonStyle.class));

                // This local shadows the outer Play button; it is the Explore button.
                TextButton play = MainMenuScreen.createButton("Explore");
                play.addListener(new ExploreClickListener(MainMenuScreen.this));

                vsAiButton = MainMenuScreen.createButton("VS. AI");
                vsAiButton.addListener(new VsAiClickListener(MainMenuScreen.this));

                TextButton survivalButton = MainMenuScreen.createButton("Survival");
                survivalButton.addListener(new SurvivalModeListener(MainMenuScreen.this));

                TextButton lanButton = MainMenuScreen.createButton("VS. LAN");
                lanButton.addListener(new VsLanListener(MainMenuScreen.this));

                back.addListener(new CloseMenuListener(MainMenuScreen.this, table));

                table.add(play).size(150.0f, 75.0f).pad(8.0f).row();
                table.add(vsAiButton).size(150.0f, 75.0f).pad(8.0f).row();
                table.add(survivalButton).size(150.0f, 75.0f).pad(8.0f).row();
                table.add(lanButton).size(150.0f, 75.0f).pad(8.0f).row();
                // The back button is a free child rather than a cell, so it sits at a fixed spot
                // in the table's bottom-left corner regardless of the rows.
                table.addActor(back);
                back.setBounds(15.0f, 15.0f, 50.0f, 50.0f);

                Assets.soundManager.playClick();
            }
        });

        TextButton train = createButton("Train");
        train.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                TrainSelectScreen level = new TrainSelectScreen();
                MainMenuScreen.this.pushScreen(level);
                Assets.soundManager.playClick();
            }
        });

        TextButton puzzle = createButton("Puzzle");
        puzzle.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The mode must be set before construction, because LevelSelectScreen reads
                // Assets.mode in its constructor to pick puzzles over levels.
                Assets.mode = 2;
                LevelSelectScreen select = new LevelSelectScreen();
                Assets.menuState = 1;
                MainMenuScreen.this.pushScreen(select);
                Assets.soundManager.playClick();
            }
        });

        table.add(play).size(150.0f, 75.0f).pad(8.0f).row();
        table.add(puzzle).size(150.0f, 75.0f).pad(8.0f).row();
        table.add(train).size(150.0f, 75.0f).pad(8.0f).row();
        // The empty cell only reserves space below the three buttons.
        table.add().size(40.0f, 40.0f).pad(8.0f).expandX().left().row();
    }

    /**
     * The button uses the skin's default TextButtonStyle.
     */
    public static TextButton createButton(String text) {
        return new TextButton(text, Assets.skin);
    }
}

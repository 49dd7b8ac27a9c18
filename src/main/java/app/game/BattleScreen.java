package app.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.battle.AnimatedActor;
import app.battle.Board;
import app.battle.GameCallbacks;
import app.battle.StatsTable;
import app.core.Assets;
import app.core.Hud;
import app.screen.BaseScreen;

/**
 * Battle screen holding the board, level map and stats, plus hero actors that swap places on game
 * callbacks.
 */
public final class BattleScreen extends BaseScreen implements GameCallbacks {

    public final int level;

    public final Image background;
    public final Hud map;
    public final StatsTable infoBar;
    public final Table panel;
    public final AnimatedActor idleHero;
    public final AnimatedActor jumpHero;
    public final AnimatedActor failHero;
    public final AnimatedActor attackHero;

    public Board battle;

    public BattleScreen(int level) {
        super(540, 960);

        // pick one of four backgrounds from the clock

        int mapIndex = Assets.currentLevel.index / 7 % 4;
        background = new Image(Assets.jpgsAtlas.findRegion("WorldMapL0" + (mapIndex + 1)));
        background.setFillParent(true);
        stage.addActor(background);

        // create map widget

        map = new Hud(level);

        // create status widget

        infoBar = new StatsTable();

        // layout widgets

        map.setBounds(371.25f, 472.5f, 162, 324);
        stage.addActor(map);

        // set up battle widget

        this.level = level;
        this.battle = new Board(map, infoBar, level, this);

        // container for battle widget

        panel = new Table();
        // The 324 by 648 size matches the backdrop drawn inside the panel.
        panel.setBounds(27f, 138.85715f, 324, 648);
        // Clipping keeps board content inside the panel bounds.
        panel.setClip(true);

        // add backdrop

        Image image = new Image(Assets.skin.getRegion("white"));
        image.setBounds(0, 0, 324, 648);
        image.setColor(0, 0, 0, 0.5f);
        panel.addActor(image);

        // add battle widget

        panel.addActor(battle);

        // nine-patch frame

        Image frame = new Image(Assets.skin.getPatch("framemine"));
        // The frame reaches 13.5 past each panel edge: 324+27=351 and 648+27=675.
        frame.setBounds(panel.getX() - 13.5f, panel.getY() - 13.5f, 351, 675);

        // add widgets
        stage.addActor(frame);
        stage.addActor(panel);

        infoBar.setBounds(
                panel.getX() - 13.5f,
                panel.getY() + panel.getHeight() + 18f,
                432f,
                140f
        );

        stage.addActor(infoBar);

        // misc other actors

        idleHero = new AnimatedActor(1, Assets.atlas.findRegions("hero-normal"), Animation.PlayMode.LOOP);
        idleHero.setBounds(360f, 140f, 80, 70f);
        stage.addActor(idleHero);
        // Only the idle hero has the debug listener, so the toggle works only while it is on the
        // stage.
        idleHero.addListener(new DebugToggleListener(this));

        jumpHero = new AnimatedActor(0.125f, Assets.atlas.findRegions("hero-jump"), Animation.PlayMode.NORMAL);
        jumpHero.setBounds(360f, 140f, 80, 70f);

        failHero = new AnimatedActor(0.25f, Assets.atlas.findRegions("hero-fail"), Animation.PlayMode.NORMAL);
        failHero.setBounds(360f, 140f, 125, 70f);

        attackHero = new AnimatedActor(0.25f, Assets.atlas.findRegions("hero-attack"), Animation.PlayMode.NORMAL);
        attackHero.setBounds(310f, 140f, 131, 70f);

        idleHero.setScale(2);
        jumpHero.setScale(2);
        failHero.setScale(2);
        attackHero.setScale(2);

        // This repeats the callback reference already given to the Board constructor.
        battle.callbacks = this;

        // create game controls and layout widgets

        Table controls = new Table();

        // button to pause game

        Button gear = new Button(Assets.skin.get("pause2", Button.ButtonStyle.class));
        gear.setBounds(stage.getWidth() - 90, stage.getHeight() - 90, 70, 70);
        gear.addListener(new PauseMenuListener(this));

        // button to boost

        Button up = new Button(Assets.skin.get("up-red", Button.ButtonStyle.class));
        up.setBounds(403f, 351f, 81f, 81f);
        up.addListener(new BoostClickListener(this));

        // assemble controls
        controls.add(gear).size(70).pad(20, 20, 0,20).row();
        controls.add(up).size(70).pad(4, 20,0,20).row();

        // add to stage
        stage.addActor(controls);
        // Both children use sizes of 70, so the table is kept 70 wide and 160 tall.
        controls.setBounds(stage.getWidth() - 90, stage.getHeight() - 160, 70, 160);

        // add controls to stage
        stage.addListener(battle.keyListener);
    }

    @Override
    public void onStart() {
        // unless transition, exit
        if (idleHero.getParent() == null) return;

        // remove resting character
        failHero.remove();
        jumpHero.remove();
        idleHero.remove();

        // make animated, add, and schedule it to
        // remove after it completes and add back
        // idle hero
        attackHero.stateTime = 0;
        stage.addActor(attackHero);
        // After two seconds the idle hero comes back; it is added before the attack hero is
        // removed, so a hero stays visible.
        attackHero.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.addActor(idleHero);
                attackHero.remove();
            }
        })));
    }

    @Override
    public void onRetry() {
        // remove resting character
        idleHero.remove();
        attackHero.remove();
        jumpHero.remove();

        // restart the animation and show it; the
        // delayed action afterwards does nothing
        failHero.stateTime = 0;
        stage.addActor(failHero);
        // No idle hero is put back, so the fail pose stays until another callback replaces it.
        failHero.addAction(Actions.delay(2.0f, Actions.run(new NoOpRunnable())));
    }

    @Override
    public void onExit() {
        // Brings back the idle hero and removes the others whatever is playing; it is added before
        // they are removed.
        stage.addActor(idleHero);
        attackHero.remove();
        failHero.remove();
        jumpHero.remove();
    }

    @Override
    public void onPause() {
        // unless transition, exit
        if (idleHero.getParent() == null) return;

        // remove resting character
        failHero.remove();
        attackHero.remove();
        idleHero.remove();

        // make animated, add, and schedule it to
        // remove after it completes and add back
        // idle hero
        jumpHero.stateTime = 0;
        stage.addActor(jumpHero);
        // The hero rises 40 and comes back down in one second, then the idle hero is put back in
        // its place.
        jumpHero.addAction(Actions.sequence(
                Actions.moveBy(0, 40, 0.5f),
                Actions.moveBy(0, -40, 0.5f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.addActor(idleHero);
                jumpHero.remove();
            }
        })));
    }

}

package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

import app.battle.BattleStage;
import app.battle.Board;
import app.battle.VsRecordTable;
import app.battle.VsResultDialog;
import app.core.Assets;
import app.core.Hud;
import app.netplay.DisconnectCallback;
import app.netplay.GameClient;
import app.netplay.GameRoom;
import app.screen.BaseScreen;
import simulator.ResultCallback;

/**
 * One round of the LAN battle: the player's own board (mode 3, its events sent through the
 * client) and, beside it at half size, the other player's board as it arrives over the network.
 */
public final class GameScreen extends BaseScreen {

    /**
     * Set on the client while this screen plays, so the client's listener finds the screen; tells
     * the player when the other one has gone.
     */
    public static final class GameScreenDisconnectHandler implements DisconnectCallback {
        public final GameScreen gameScreen;
        public final GameClient client;
        /** the other player's record */
        public final VsNetRecordDto dto;

        public GameScreenDisconnectHandler(GameScreen gameScreen, GameClient client, VsNetRecordDto dto) {
            this.gameScreen = gameScreen;
            this.client = client;
            this.dto = dto;
        }

        @Override
        public void onDisconnect() {
            // Called on the network thread; the notice is built on the render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // On the 540x960 stage this is 54,288, 432 wide by about 317 tall.
                    Stage stage = gameScreen.stage;
                    Table popup = new Table();
                    popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
                    popup.setBounds(stage.getWidth() * 0.1f, stage.getHeight() * 0.3f,
                            stage.getWidth() * 0.8f, stage.getHeight() * 0.33f);
                    Label label = new Label("The other player has left the game.",
                            Assets.skin.get("default-green", Label.LabelStyle.class));
                    label.setWrap(true);
                    popup.add(label).expand().fill().row();

                    TextButton ok = new TextButton("OK", Assets.skin);
                    popup.add(ok).size(180, 80).pad(10);
                    ok.addListener(new PanelCloseListener(gameScreen, popup));
                    stage.addActor(popup);
                }
            });
        }
    }

    public final GameClient gameClient;
    /** the server, on the side that created the game; null on the side that joined */
    public final GameRoom room;
    /** the other player's record */
    public final VsNetRecordDto opponent;
    public final Hud hud;
    /** the player's own board */
    public final Board ownBoard;
    /** the other player's board, drawn from what it sends */
    public final BattleStage battleStage;
    /** where a flower starts (the other board) and where it lands (this board), on flowerStage */
    public final Vector2 flowerFrom;
    public final Vector2 flowerTo;
    public final Stage flowerStage;
    /** true once this side has asked for the next round; the connection then outlives the screen */
    public boolean startSent = false;

    public GameScreen(GameClient client, GameRoom room, VsNetRecordDto opponent) {
        // 540x960 stage units; every bound below uses them.
        super(540, 960);
        this.gameClient = client;
        this.room = room;
        this.opponent = opponent;

        Image background = new Image(Assets.atlas.findRegion("square-backb"));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
        stage.addActor(background);

        // own board, as on the single player battle screen
        hud = new Hud(Assets.currentLevel.index);
        ownBoard = new Board(hud, null, 3, this);
        // Set straight after the board is built, before it can send any event.
        ownBoard.netSender = new GameNetSender(client);

        Table panel = new Table();
        // The board area is 324x648, 27 in from the left; clipping hides rows above or below it.
        panel.setBounds(27f, 138.85715f, 324, 648);
        panel.setClip(true);
        Image backdrop = new Image(Assets.skin.getRegion("white"));
        backdrop.setBounds(0, 0, 324, 648);
        backdrop.setColor(0, 0, 0, 0.5f);
        panel.addActor(backdrop);
        panel.addActor(ownBoard);

        Image frame = new Image(Assets.skin.getPatch("framemine"));
        // The frame reaches 13.5 past each side: 324 + 27 = 351, 648 + 27 = 675.
        frame.setBounds(panel.getX() - 13.5f, panel.getY() - 13.5f, 351, 675);
        stage.addActor(frame);
        stage.addActor(panel);

        // the other board at half size, top right; it is filled in by the first BoardDto
        Table mirror = new Table();
        // At scale 0.5 the mirror covers 162x324, from x 371.25 to 533.25, inside the 540 width.
        mirror.setBounds(371.25f, 462.85715f, 324, 648);
        // Scene2d applies a group's scale only with transform on, so setScale needs this.
        mirror.setTransform(true);
        mirror.setScale(0.5f);
        mirror.setClip(true);
        Image mirrorBackdrop = new Image(Assets.skin.getRegion("white"));
        mirrorBackdrop.setBounds(0, 0, 324, 648);
        mirrorBackdrop.setColor(0, 0, 0, 0.5f);
        mirror.addActor(mirrorBackdrop);
        battleStage = new BattleStage();
        mirror.addActor(battleStage);
        stage.addActor(mirror);

        // The hud tops out at 438.86, 24 below the mirror's bottom at 462.86.
        hud.setBounds(371.25f, 138.85715f, 162, 300);
        stage.addActor(hud);

        VsRecordTable records = new VsRecordTable(client.stats, opponent);
        // y = 138.86 + 648 + 18 = 804.86; at 140 tall it ends at 944.86, under the 960 top.
        records.setBounds(panel.getX() - 13.5f, panel.getY() + panel.getHeight() + 18f, 432f, 140f);
        stage.addActor(records);

        // obstacles sent by the other player fly from its board to this one
        flowerFrom = new Vector2(mirror.getX() + 49f, mirror.getY() + 130f);
        flowerTo = new Vector2(panel.getX() + 130f, panel.getY() + panel.getHeight() - 64f);
        flowerStage = stage;

        // On the stage root, key events reach the board whichever actor has keyboard focus.
        stage.addListener(ownBoard.keyListener);

        // This board topping out (it has already told the other side) loses the round here and,
        // after the board's grey-out, the result shows. Obstacles go out through the net sender.
        ownBoard.resultCallback = new ResultCallback() {
            @Override
            public void onEnd() {
                ownBoard.mode = 2;
                Assets.soundManager.stopMusic();
                // Guarded by effectOn; endSound must be loaded by then.
                if (Assets.soundManager.effectOn) Assets.soundManager.endSound.play();
                stage.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The loss is counted once per round, just before the dialog reads both
                        // records.
                        gameClient.stats.loseCount++;
                        opponent.winCount++;
                        stage.addActor(new VsResultDialog(false, gameClient.stats, opponent, GameScreen.this));
                    }
                })));
            }

            @Override
            public void onSpawn(int code) {
            }

            @Override
            public void onIdle() {
            }
        };

        // from now on the client's game messages come to this screen
        client.disconnectCallback = new GameScreenDisconnectHandler(this, client, opponent);
    }

    @Override
    public void dispose() {
        // The screen's own disposal runs before the network is closed.
        super.dispose();
        // Leaving without asking for another round (Back, or the end of the series) closes the
        // connection, and the server on the side that created the game.
        if (!startSent) {
            gameClient.client.stop();
            // Only the creating side holds a room; the joining side closes its client alone.
            if (room != null) room.server.stop();
        }
    }
}

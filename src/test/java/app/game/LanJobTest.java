package app.game;

import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

import app.HeadlessGame;
import app.battle.VsResultDialog;
import app.netplay.ClientListener;
import app.netplay.ConnectThread;
import app.netplay.GameClient;
import app.netplay.GameRoom;
import com.minikara.crack.netplay.dto.Network;

/**
 * VS. LAN over loopback: this game creates the match from its menus (server on 54555, joined as
 * Player1 over localhost); a second player joins by 127.0.0.1 as JoinGameScreen wires it, its
 * battle screen played beside the shown one.
 */
public class LanJobTest {
    /**
     * room and host come from the host screen once it opens. joiner is this test's own second
     * player.
     */
    private GameRoom room;
    private GameClient host;
    private final GameClient joiner = new GameClient("Player2");
    private final AtomicReference<GameScreen> joined = new AtomicReference<>();

    /**
     * room and host are still null if the test ended before the host screen opened.
     */
    @After
    public void stop() {
        joiner.client.stop();
        if (host != null) host.client.stop();
        if (room != null) room.server.stop();
        HeadlessGame.stop();
    }

    /** Renders the shown screen and the joiner's screen for seconds of game time. */
    private void advance(final float seconds) {
        HeadlessGame.run(() -> {
            for (float t = 0; t < seconds; t += 0.05f) {
                GameDriver.screen().render(0.05f);
                // Both screens advance in the same loop, so they see the same frames. joined must
                // be set before this is called.
                joined.get().render(0.05f);
            }
        });
    }

    /** the result dialog on a screen, or null (call on the render thread) */
    private static VsResultDialog dialog(GameScreen screen) {
        return HeadlessGame.all(screen.stage.getRoot(), VsResultDialog.class).stream().findFirst().orElse(null);
    }

    @Test
    public void twoPlayersMeetMirrorEachOtherAttackAndFinishARound() {
        startGame();
        clickText("Play");
        clickText("VS. LAN");
        waitScreen(MultiplayerMenuScreen.class);
        clickText("Create");
        LanHostScreen lan = waitScreen(LanHostScreen.class);
        room = lan.server;
        host = lan.client;

        joiner.client.start();
        Network.register(joiner.client);
        joiner.client.addListener(new ClientListener(joiner));
        // postRunnable builds the joiner's GameScreen on the render thread.
        joiner.recordListener = record -> Gdx.app.postRunnable(() -> joined.set(new GameScreen(joiner, null, record)));
        // This throws on the connect thread, not the test thread. A failed join then shows up as
        // the waitFor timeout below.
        new ConnectThread(joiner, "127.0.0.1", () -> { throw new AssertionError("join failed"); }).start();

        // both registered: each side's battle starts with the other's record
        final GameScreen hostScreen = waitScreen(GameScreen.class);
        HeadlessGame.waitFor("joiner's battle", () -> joined.get() != null, 10000);
        final GameScreen joinScreen = joined.get();
        // Each screen's opponent holds the avatar sent by the other side.
        assertEquals(29, hostScreen.opponent.avatarID);
        assertEquals(7, joinScreen.opponent.avatarID);

        // each board is sent every 100 ms and drawn on the other side
        for (int i = 0; i < 100 && HeadlessGame.call(() -> joinScreen.battleStage.board == null
                || hostScreen.battleStage.board == null); i++) advance(0.1f);
        // The mirrored board must sit within 60 px vertically of the host's own board and have as
        // many columns.
        HeadlessGame.run(() -> {
            assertEquals(hostScreen.ownBoard.getY(), joinScreen.battleStage.getY(), 60f);
            assertEquals(hostScreen.ownBoard.tiles.columns, joinScreen.battleStage.board.width);
        });

        // a big match on the host drops an obstacle on the joiner's own board
        HeadlessGame.run(() -> hostScreen.ownBoard.grid.listener.onMatch(4, 0, 0));
        // Waits at most 50 steps of 0.1 s. Exactly one obstacle must come from that single match.
        for (int i = 0; i < 50 && HeadlessGame.call(() -> joinScreen.ownBoard.obstacleGroup.getChildren().size == 0); i++) advance(0.1f);
        assertEquals(1, (int) HeadlessGame.call(() -> joinScreen.ownBoard.obstacleGroup.getChildren().size));

        // the host tops out: it loses, the joiner wins, each shows the round's result
        HeadlessGame.run(() -> hostScreen.ownBoard.grid.listener.onGameOver());
        // Waits up to 10 s for both result dialogs, so the stats are read only after both sides
        // have handled the game over.
        for (int i = 0; i < 100 && HeadlessGame.call(() -> dialog(hostScreen) == null || dialog(joinScreen) == null); i++) advance(0.1f);
        HeadlessGame.run(() -> {
            assertEquals(1, host.stats.loseCount);
            assertEquals(1, joiner.stats.winCount);
            assertEquals(2, joinScreen.ownBoard.mode);
        });

        // Continue on both: the server starts the next round on both sides
        HeadlessGame.run(() -> {
            // Both players must press Continue. The wait below then needs a new screen on both
            // sides.
            HeadlessGame.click(HeadlessGame.withText(dialog(hostScreen), "Continue"));
            HeadlessGame.click(HeadlessGame.withText(dialog(joinScreen), "Continue"));
        });
        HeadlessGame.waitFor("next round", () -> GameDriver.screen() != hostScreen && joined.get() != joinScreen, 10000);
        GameScreen next = waitScreen(GameScreen.class);
        assertNotSame(hostScreen, next);
        // The new round's opponents carry the previous round's counts: the host sees the joiner's
        // win, and the joiner sees the host's loss.
        assertEquals(1, next.opponent.winCount);
        assertEquals(1, joined.get().opponent.loseCount);
    }

    @Test
    public void backFromCreateOrJoinStopsTheClientTheScreenStarted() {
        startGame();
        clickText("Play");
        clickText("VS. LAN");
        waitScreen(MultiplayerMenuScreen.class);
        clickText("Create");
        final LanHostScreen lan = waitScreen(LanHostScreen.class);
        // the host's own client joins its server, then the player leaves while waiting
        HeadlessGame.waitFor("the host's client", () -> lan.client.connected, 10000);
        final Thread hostClient = lan.client.client.getUpdateThread();
        clickText("Back");
        HeadlessGame.waitFor("the host's client to stop", () -> !hostClient.isAlive(), 10000);

        clickText("VS. LAN");
        waitScreen(MultiplayerMenuScreen.class);
        clickText("Join");
        final JoinGameScreen join = waitScreen(JoinGameScreen.class);
        // The join screen's client is read before Back, while the screen is still shown.
        final Thread joinClient = join.matchController.client.getUpdateThread();
        clickText("Back");
        HeadlessGame.waitFor("the join screen's client to stop", () -> !joinClient.isAlive(), 10000);
    }
}

package app.game;

import com.minikara.crack.netplay.dto.EventAddObstacleDto;

import app.netplay.GameClient;
import app.netplay.NetSender;

/** Sends the LAN board's events through the player's client; the server passes them on. */
public final class GameNetSender implements NetSender {
    public final GameClient gameClient;

    public GameNetSender(GameClient gameClient) {
        this.gameClient = gameClient;
    }

    @Override
    public void send(Object message) {
        // Every message goes over TCP, so the other side gets events in the order sent.
        gameClient.client.sendTCP(message);
    }

    @Override
    public void sendObstacle(EventAddObstacleDto obstacle) {
        // Obstacles take the same ordered path as every other event.
        gameClient.client.sendTCP(obstacle);
    }
}

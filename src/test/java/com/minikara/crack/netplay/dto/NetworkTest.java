package com.minikara.crack.netplay.dto;

import static org.junit.Assert.assertEquals;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Server;

import org.junit.Test;

import app.netplay.GameServer;

public class NetworkTest {

    /** Kryo numbers classes by registration; the host's server and a joining client must agree on every class sent. */
    @Test
    public void bothEndsRegisterEverySentClassUnderOneId() throws Exception {
        // The host's own server type, so its registrations are the ones checked.
        Server server = new GameServer();
        Client client = new Client();
        Network.register(server);
        Network.register(client);
        // Array classes are listed separately because Kryo registers each array type on its own.
        Class<?>[] sent = {Network.RegisterName.class, Network.UpdateNames.class, Network.ChatMessage.class,
            String[].class, VsNetRecordDto.class, VsNetRecordDto[].class, EventStartGameRequestDto.class,
            EventStartGameResponseDto.class, BoardDto.class, SquareContainerDto.class, SquareDto.class,
            SquareDto[].class, SquareDto[][].class, ObstacleDto.class, ObstacleDto[].class, ExplodeDto.class,
            EventAddObstacleDto.class, EventLoseDto.class};
        for (Class<?> type : sent) {
            // an unregistered class throws here, as it would when sent
            assertEquals(type.getName(), server.getKryo().getRegistration(type).getId(),
                    client.getKryo().getRegistration(type).getId());
        }
        // Equal next ids show neither end registered more classes than the other.
        assertEquals(server.getKryo().getNextRegistrationId(), client.getKryo().getNextRegistrationId());
        // Neither end was started; dispose releases them.
        server.dispose();
        client.dispose();
    }
}

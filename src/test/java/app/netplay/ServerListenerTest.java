/*
 * Starts a GameRoom server on a free loopback port before each test and connects two kryonet
 * clients to it. Each client's listener drops FrameworkMessage objects and queues every other
 * object in its own inbox. next takes the first message of a wanted type from an inbox, skipping
 * others, and fails after 5 seconds without one. The tests check name registration, pairing of
 * start requests two by two, dropping the request of a player who left, and relaying game and chat
 * messages. They read both the inboxes and the room's waitingRequests.
 */
package app.netplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.minikara.crack.netplay.dto.BoardDto;
import com.minikara.crack.netplay.dto.EventAddObstacleDto;
import com.minikara.crack.netplay.dto.EventLoseDto;
import com.minikara.crack.netplay.dto.EventStartGameRequestDto;
import com.minikara.crack.netplay.dto.EventStartGameResponseDto;
import com.minikara.crack.netplay.dto.ExplodeDto;
import com.minikara.crack.netplay.dto.Network;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The LAN server's rules, with two plain clients over loopback on a free port. */
public class ServerListenerTest {
    private GameRoom room;
    private Client a, b;
    /**
     * Filled by the clients' listener callbacks and drained by the test thread, hence blocking
     * queues.
     */
    private final BlockingQueue<Object> toA = new LinkedBlockingQueue<>(), toB = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before the server binds
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // as LanHostScreen sets up the host
        room = new GameRoom();
        room.server = new GameServer();
        // The server registers the shared message classes before it binds; each client does the
        // same in client().
        Network.register(room.server);
        // The listener works on the room, whose waitingRequests the tests inspect directly.
        room.server.addListener(new ServerListener(room));
        room.server.bind(port);
        room.server.start();
        a = client(port, toA);
        b = client(port, toB);
    }

    @After
    public void tearDown() {
        // Both clients are stopped before the server.
        a.stop();
        b.stop();
        room.server.stop();
    }

    private static Client client(int port, final BlockingQueue<Object> inbox) throws Exception {
        Client c = new Client();
        c.start();
        Network.register(c);
        c.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                // FrameworkMessage objects are kryonet's own traffic, so only game messages reach
                // the inbox.
                if (!(object instanceof FrameworkMessage)) inbox.add(object);
            }
        });
        // Blocks for up to 5000 ms until connected, so the client returned is ready to send.
        c.connect(5000, "127.0.0.1", port);
        return c;
    }

    /** the next message of this type, skipping others */
    @SuppressWarnings("unchecked")
    private static <T> T next(BlockingQueue<Object> inbox, Class<T> type) throws InterruptedException {
        while (true) {
            // Each poll waits up to 5 seconds. Messages of other types are dropped, so they are
            // gone from the inbox afterwards.
            Object o = inbox.poll(5, TimeUnit.SECONDS);
            if (o == null) throw new AssertionError("no " + type.getSimpleName() + " arrived");
            // isInstance is checked first, so the cast matches the requested type.
            if (type.isInstance(o)) return (T) o;
        }
    }

    private static Network.RegisterName name(String name, int avatar) {
        Network.RegisterName r = new Network.RegisterName();
        r.name = name;
        // The avatar ID marks the record, so a test can match each name to its own record.
        r.vsNetRecordDto = record(avatar);
        return r;
    }

    private static VsNetRecordDto record(int avatar) {
        VsNetRecordDto d = new VsNetRecordDto();
        d.avatarID = avatar;
        return d;
    }

    private static EventStartGameRequestDto request(int avatar) {
        EventStartGameRequestDto r = new EventStartGameRequestDto();
        r.vsNetRecordDto = record(avatar);
        return r;
    }

    private void registerBoth() throws InterruptedException {
        // A's own UpdateNames is awaited before B registers, so the two registrations reach the
        // server in order.
        a.sendTCP(name("Player1", 7));
        next(toA, Network.UpdateNames.class);
        b.sendTCP(name("Player2", 29));
        for (BlockingQueue<Object> inbox : Arrays.asList(toA, toB)) {
            Network.UpdateNames names;
            // An UpdateNames with a null name slot was sent before both players had registered and
            // is skipped.
            do names = next(inbox, Network.UpdateNames.class); while (Arrays.asList(names.names).contains(null));
            String[] sorted = names.names.clone();
            Arrays.sort(sorted);
            // The order of names in the broadcast is not fixed, so a sorted copy is compared.
            assertArrayEquals(new String[] {"Player1", "Player2"}, sorted);
            // each name goes with its own player's record
            for (int i = 0; i < 2; i++)
                assertEquals(names.names[i].equals("Player1") ? 7 : 29, names.vsNetRecordDto[i].avatarID);
            // Leftovers such as connect notices are cleared, so later reads see only messages sent
            // after registration.
            inbox.clear();
        }
    }

    @Test
    public void blankNamesAreDroppedAndNamesTrimmed() throws Exception {
        // The blank name goes first; only the padded name should be registered, and it arrives
        // trimmed.
        a.sendTCP(name("   ", 7));
        a.sendTCP(name(" Player1 ", 7));
        // Had the blank name registered, its broadcast (or a second registration) would come first.
        Network.UpdateNames names = next(toA, Network.UpdateNames.class);
        assertTrue(Arrays.asList(names.names).contains("Player1"));
        // B is told of the connection under the trimmed name.
        assertEquals("Player1 connected.", next(toB, Network.ChatMessage.class).text);
    }

    @Test
    public void startRequestsArePairedTwoByTwo() throws Exception {
        for (int round = 0; round < 2; round++) {
            a.sendTCP(request(10 + round));
            // Waits up to 500 sleeps of 10 ms for A's request to be stored, so B's request is the
            // second one.
            for (int i = 0; i < 500 && room.waitingRequests.size() < 1; i++) Thread.sleep(10);
            assertEquals(1, room.waitingRequests.size());
            b.sendTCP(request(20 + round));
            // both get the pair, first asker first; a third request waits for a fourth
            for (BlockingQueue<Object> inbox : Arrays.asList(toA, toB)) {
                VsNetRecordDto[] pair = next(inbox, EventStartGameResponseDto.class).vsNetRecordDtos;
                assertEquals(10 + round, pair[0].avatarID);
                assertEquals(20 + round, pair[1].avatarID);
            }
            // A pair empties the waiting list, and the second round shows pairing works again
            // afterwards.
            assertEquals(0, room.waitingRequests.size());
        }
    }

    @Test
    public void aStartRequestOfAPlayerWhoLeftIsDropped() throws Exception {
        registerBoth();
        a.sendTCP(request(10));
        for (int i = 0; i < 500 && room.waitingRequests.size() < 1; i++) Thread.sleep(10);
        a.stop();
        // Waits until the server sees only B's connection before B asks to start.
        for (int i = 0; i < 500 && room.server.getConnections().length > 1; i++) Thread.sleep(10);
        b.sendTCP(request(20));
        // b waits for a new opponent instead of being paired with the one who left
        for (int i = 0; i < 500 && (room.waitingRequests.size() != 1
                || room.waitingRequests.get(0).vsNetRecordDto.avatarID != 20); i++) Thread.sleep(10);
        // Only B's request remains: the departed player's request was not paired with it.
        assertEquals(1, room.waitingRequests.size());
        assertEquals(20, room.waitingRequests.get(0).vsNetRecordDto.avatarID);
    }

    @Test
    public void gameMessagesGoToTheOtherSideOnly() throws Exception {
        registerBoth();
        BoardDto board = new BoardDto();
        board.y = 54f;
        // A distinctive y value identifies this board when it arrives at B.
        a.sendTCP(board);
        a.sendTCP(new ExplodeDto());
        a.sendTCP(new EventAddObstacleDto());
        a.sendTCP(new EventLoseDto());
        Network.ChatMessage chat = new Network.ChatMessage();
        chat.text = "done";
        a.sendTCP(chat);

        // poll, not next, is used here, so any other message arriving first at B makes the test
        // fail; B must get the messages in the order A sent them.
        assertEquals(54f, ((BoardDto) toB.poll(5, TimeUnit.SECONDS)).y, 0f);
        assertTrue(toB.poll(5, TimeUnit.SECONDS) instanceof ExplodeDto);
        assertTrue(toB.poll(5, TimeUnit.SECONDS) instanceof EventAddObstacleDto);
        assertTrue(toB.poll(5, TimeUnit.SECONDS) instanceof EventLoseDto);
        // the chat goes to everyone; the sender gets nothing of its own before it
        assertEquals("Player1: done", ((Network.ChatMessage) toB.poll(5, TimeUnit.SECONDS)).text);
        // Checked after B's copy: the sender also receives the chat, prefixed with its registered
        // name.
        assertEquals("Player1: done", ((Network.ChatMessage) toA.poll(5, TimeUnit.SECONDS)).text);
    }
}

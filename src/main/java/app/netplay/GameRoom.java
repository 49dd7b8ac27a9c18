/*
 * Holds server-side shared state: the server and the start requests waiting for a partner.
 * ServerConnection carries each player's name, record and last start request.
 */
package app.netplay;

import com.esotericsoftware.kryonet.Connection;
import com.minikara.crack.netplay.dto.EventStartGameRequestDto;
import com.minikara.crack.netplay.dto.Network;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

import java.util.ArrayList;

public final class GameRoom {

  public static final class ServerConnection extends Connection {
    public String playerName;
    public VsNetRecordDto vsNetRecordDto;
    public EventStartGameRequestDto startRequest;
    public ServerConnection() { super(); }
  }

  public GameServer server;
  /**
   * Holds at most one request between pairings, because ServerListener clears it as soon as a
   * second request arrives.
   */
  final public ArrayList<EventStartGameRequestDto> waitingRequests = new ArrayList<>();

  // send updated player names and records to all clients
  public final void broadcastNames () {

    Connection [] connections   = this.server.getConnections();
    Network.UpdateNames updateNames  = new Network.UpdateNames();

    updateNames.vsNetRecordDto = new VsNetRecordDto[connections.length];

    ArrayList<String> names = new ArrayList<>( connections.length );

    for ( int i = 0; i < connections.length; i++ ) {
      ServerConnection connection = (ServerConnection)connections[i];
      names.add( connection.playerName );
      updateNames.vsNetRecordDto[i] = connection.vsNetRecordDto;
    }

    updateNames.names = names.toArray( new String[names.size()] );

    this.server.sendToAllTCP( updateNames );
  }

}

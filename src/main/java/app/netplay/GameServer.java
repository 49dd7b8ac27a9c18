/*
 * A KryoNet Server whose connections are all GameRoom.ServerConnection, so listeners can cast them
 * to read per-player fields.
 */
package app.netplay;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Server;

public final class GameServer extends Server {

  public GameServer() {
    super();
  }

  @Override
  public final Connection newConnection() {
    return new GameRoom.ServerConnection();
  }

}

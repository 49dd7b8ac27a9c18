/*
 * Bundles the KryoNet Client with the player's name, stats and the callbacks that ClientListener
 * reads. The avatar id is set from the name: "Player1" gets 7 and any other name gets 29, and a
 * null name throws.
 */
package app.netplay;

import com.esotericsoftware.kryonet.Client;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

public final class GameClient {
  public interface RecordListener {
    void onRecord( VsNetRecordDto dto );
  }

  public Client client;
  public final String playerName;

  public boolean connected = false;

  public final PlayerStats stats;
  public DisconnectCallback disconnectCallback;
  public RecordListener recordListener;

  public GameClient( final String playerName ) {
    this.client = new Client();
    this.playerName = playerName;
    this.stats = new PlayerStats();

    if ( this.playerName.equals( "Player1" ) )
      this.stats.avatarId = 7;
    else
      this.stats.avatarId = 29;
  }

}

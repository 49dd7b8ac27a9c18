/*
 * Stores a player's avatar id and win/loss counts, read and written by libGDX Json under the keys
 * avatarID, winCount and loseCount.
 */
package app.netplay;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerStats implements Json.Serializable {
  public int avatarId = 0;
  public int winCount = 0;
  public int loseCount = 0;

  public PlayerStats() { 
    super(); 
  }

  @Override public final void read( final Json json, final JsonValue jsonData ) {
    // A missing avatarID reads as 1, unlike the field default of 0; missing counts read as 0.
    this.avatarId = jsonData.getInt( "avatarID", 1 );
    this.winCount = jsonData.getInt( "winCount", 0 );
    this.loseCount = jsonData.getInt( "loseCount", 0 );
  }

  @Override public final void write( final Json json ) {
    json.writeValue( "avatarID", this.avatarId );
    json.writeValue( "winCount", this.winCount );
    json.writeValue( "loseCount", this.loseCount );
  }

}

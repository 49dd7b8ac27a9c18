/*
 * Connects the client on its own thread, because KryoNet's connect blocks. It dials the given
 * address on TCP port 54555 with a 5000 ms timeout, and on IOException prints the trace and runs
 * onFailure on this thread.
 */
package app.netplay;

import java.io.IOException;

public final class ConnectThread extends Thread {
  public final GameClient client;
  public final String address;
  public final Runnable onFailure;

  public ConnectThread( final GameClient client, final String address, final Runnable onFailure ) {
    super( "Connect" );

    this.client = client;
    this.address = address;
    this.onFailure = onFailure;
  }

  @Override public final void run() {
    try {
      client.client.connect( 5000, address, 54555 );
    } catch (IOException ex) {
      ex.printStackTrace();
      onFailure.run();
    }
  }

}

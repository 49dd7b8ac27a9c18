package app.netplay;

/** Told when the connection to the other player is lost. */
public interface DisconnectCallback {
  /**
   * After this, nothing sent through NetSender reaches the other player.
   */
  void onDisconnect();
}

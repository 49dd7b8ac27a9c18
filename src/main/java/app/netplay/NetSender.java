package app.netplay;

import com.minikara.crack.netplay.dto.EventAddObstacleDto;

/** Sends a board's events to the other player. */
public interface NetSender {
  /**
   * message must be of a class registered in Network so both ends can read it.
   */
  void send( Object message );

  void sendObstacle( EventAddObstacleDto obstacle );
}

package com.minikara.crack.netplay.dto;

/** Drops an obstacle of this level on the other player's board. */
public class EventAddObstacleDto {
  /**
   * A plain int, written as is; the class is registered in Network.
   */
  public int level;
}

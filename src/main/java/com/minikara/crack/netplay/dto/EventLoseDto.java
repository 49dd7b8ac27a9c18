package com.minikara.crack.netplay.dto;

/** The sender's board has topped out. */
public class EventLoseDto {
  /**
   * The sender's score when its board topped out; registered in Network.
   */
  public int score;
}

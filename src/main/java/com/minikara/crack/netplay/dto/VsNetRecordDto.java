package com.minikara.crack.netplay.dto;

/** A player's avatar and series record as sent to the other player. */
public class VsNetRecordDto {
  /**
   * Counts start at zero; nothing here keeps them non-negative.
   */
  public int avatarID;
  public int winCount;
  public int loseCount;
}

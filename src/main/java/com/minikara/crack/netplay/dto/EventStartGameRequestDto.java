package com.minikara.crack.netplay.dto;

/** Asks the server for the next round. */
public class EventStartGameRequestDto {
  /**
   * The asking player's record; its class is registered in Network for Kryo.
   */
  public VsNetRecordDto vsNetRecordDto;
}

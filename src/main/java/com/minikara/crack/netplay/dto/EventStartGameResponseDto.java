package com.minikara.crack.netplay.dto;

/** Starts the next round once both players have asked, with both records. */
public class EventStartGameResponseDto {
  /**
   * Both players' records; VsNetRecordDto[] has its own entry in Network.
   */
  public VsNetRecordDto[] vsNetRecordDtos;
}

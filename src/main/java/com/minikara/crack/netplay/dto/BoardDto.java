package com.minikara.crack.netplay.dto;

/** One board as its player sees it: the squares, the scroll position and the obstacles. */
public class BoardDto {
  public SquareContainerDto squareContainerDto;
  public float y;
  /**
   * ObstacleDto[] is registered in Network, so Kryo can write this array.
   */
  public ObstacleDto[] obstacleDtos;
}

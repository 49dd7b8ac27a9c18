/*
 * Obstacle id and level, sent in BoardDto's obstacleDtos array through Kryo.
 */
package com.minikara.crack.netplay.dto;

public class ObstacleDto {
  public int id;
  public int level;
  public int xi;
  public int yi;
  public float x;
  public float y;
}

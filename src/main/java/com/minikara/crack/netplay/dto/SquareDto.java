/*
 * A non-null cell of SquareContainerDto's squares grid, carrying squareType.
 */
package com.minikara.crack.netplay.dto;

public class SquareDto {
  public float x;
  public float y;
  public int squareType;
}

package com.minikara.crack.netplay.dto;

/** The board's squares by column and row; an empty cell is null. */
public class SquareContainerDto {
  public int width;
  public int height;
  /**
   * Nothing here keeps squares' dimensions equal to width and height.
   */
  public SquareDto[][] squares;
}

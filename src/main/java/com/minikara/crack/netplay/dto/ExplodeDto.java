/*
 * A square type and emit delay that Network registers for Kryo.
 */
package com.minikara.crack.netplay.dto;

public class ExplodeDto {
  public int xi;
  public int yi;
  public int squareType;
  public float emitDelay;
}

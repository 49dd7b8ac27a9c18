/*
 * register gives one EndPoint's Kryo every message class and every array they hold, so server and
 * clients must each call it before anything is sent. getIP picks an address this host can show to
 * others on the LAN.
 */
package com.minikara.crack.netplay.dto;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * What the LAN server and its clients send one another. Kryo numbers classes in the order they
 * are registered, so both ends register through here.
 */
public final class Network {

  public static void register( final EndPoint endPoint ) {
    Kryo kryo = endPoint.getKryo();
    kryo.register( RegisterName.class );
    kryo.register( UpdateNames.class );
    kryo.register( ChatMessage.class );
    // To Kryo, each array type is a class of its own, so every array a message field uses is
    // registered here.
    kryo.register( String[].class );
    kryo.register( VsNetRecordDto.class );
    kryo.register( VsNetRecordDto[].class );
    kryo.register( EventStartGameRequestDto.class );
    kryo.register( EventStartGameResponseDto.class );
    kryo.register( BoardDto.class );
    kryo.register( SquareContainerDto.class );
    kryo.register( SquareDto.class );
    kryo.register( SquareDto[].class );
    // SquareContainerDto's grid; its SquareDto[] rows are registered just above.
    kryo.register( SquareDto[][].class );
    kryo.register( ObstacleDto.class );
    kryo.register( ObstacleDto[].class );
    kryo.register( ExplodeDto.class );
    kryo.register( EventAddObstacleDto.class );
    kryo.register( EventLoseDto.class );
  }

  /** This device's IPv4 address on the local network, or the loopback address when it has none. */
  public static String getIP() {
    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      // getNetworkInterfaces can return null when the machine has no interfaces.
      while ( interfaces != null && interfaces.hasMoreElements() ) {
        Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
        while ( addresses.hasMoreElements() ) {
          InetAddress address = addresses.nextElement();
          // Returns the first non-loopback IPv4 address in the order the system lists interfaces;
          // IPv6 addresses are skipped.
          if ( address instanceof Inet4Address && !address.isLoopbackAddress() ) return address.getHostAddress();
        }
      }
    } catch ( SocketException e ) {
      e.printStackTrace();
    }
    // Reached when no interface has a non-loopback IPv4 address, or when listing them threw.
    return "127.0.0.1";
  }

  /**
   * Carries a player's name together with their record.
   */
  public static class RegisterName {
    public String name;
    public VsNetRecordDto vsNetRecordDto;
  }

  public static class UpdateNames {
    public String[] names;
    public VsNetRecordDto[] vsNetRecordDto;
  }

  public static class ChatMessage {
    public String text;
  }
}

/*
 * Mutable static host and port that any code may read or reassign.
 */
package com.valnero.game.network.packet;

public class NetworkSettings {

  public static String HOST = "203.0.113.1";
  public static int PORT = 6667;

}

package com.valnero.game.network.packet;

/**
 * Defines a result code for a packet.
 *
 */
public class ResultCode {

  public static final int OK = 0;//no error

  public static final int ERROR = -1;//error

}

/*
 * Game packet under the map id, with public fields for a debug message, an operation code and a
 * map from string keys to string values.
 */
package com.valnero.game.network.packet.game;

import com.valnero.game.network.packet.util.TokenUtils;

import java.util.Map;

/**
 * Map packet
 *
 */
public class MapPacket extends GamePacket {

  public String debugMessage;

  public int operationCode;

  public Map<String, String> values;

  public MapPacket() {
    super(MAP_PACKET_ID);
  }

  @Override
  protected void parse(TokenUtils token) {
    //TODO support parsing
  }

  @Override
  protected TokenUtils build(TokenUtils token) {
    //TODO support building
    return null;
  }

}

package com.valnero.game.network.packet;

/**
 * Packet marshaller interface.
 *
 */
public interface Marshaller {
  /**
   * Marshalls a packet from type & id
   *
   * @param type the type
   * @param id the id
   * @return the packet
   */
  public Packet marshall(int type, int id);
}

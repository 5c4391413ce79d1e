/*
 * End-of-game message holding a result, LOSE or WIN, and the winner's id.
 */
package com.valnero.game.network.packet.game;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * End game packet
 *
 */
public class EndGamePacket extends GamePacket {
  public static final int LOSE = 0;

  public static final int WIN = 1;

  public int winnerId;

  public int result;

  public EndGamePacket() {
    super(END_GAME_ID);
  }

  @Override
  protected void parse(TokenUtils token) {
	// Result comes before winner id on the wire; build writes them in the same order.
	result = token.getNextInt();
    winnerId = token.getNextInt();
  }

  @Override
  protected TokenUtils build(TokenUtils token) {
    return token.append(result).append(winnerId);
  }

}

/*
 * Game packet whose body is one boolean saying whether the sender is ready, read and written as a
 * single token.
 */
package com.valnero.game.network.packet.game;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Ready packet
 *
 */
public class ReadyPacket extends GamePacket {

	public boolean isReady;

	public ReadyPacket() {
		super(READY_ID);
	}

	@Override
	protected void parse(TokenUtils token) {
		isReady = token.getNextBoolean();
	}

	@Override
	protected TokenUtils build(TokenUtils token) {
		return token.append(isReady);
	}

}

package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Carries a single int amount for an xu exchange, read and written as one token; NOT_ENOUGH_XU is
 * the only status code this class defines.
 */
public class ExchangeXuPacket extends SystemPacket {
    public static final int NOT_ENOUGH_XU = 4;
    public int amount;

    public ExchangeXuPacket() {
        super(EXCHANGE_XU_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        amount = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(amount);
    }
}

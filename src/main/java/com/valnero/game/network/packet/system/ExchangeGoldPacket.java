/*
 * Requests a gold exchange as an int amount followed by a telco string. This wire order, amount
 * first, differs from the field declaration order, and parse and build must agree on it.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class ExchangeGoldPacket  extends SystemPacket {
    public static final int NOT_ENOUGH_GOLD = 4;

    public String telco;
    public int amount;

    public ExchangeGoldPacket() {
        super(EXCHANGE_GOLD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        amount = token.getNextInt();
        telco = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(amount).append(telco);
    }
}

/*
 * Carries a card purchase of gold as telco, serial and pin strings followed by an int amount. Both
 * methods use this order, which differs from the field declarations, so a new field must go at the
 * same position in each.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class PurcharseGoldPacket extends SystemPacket {
    public int amount;
    public String telco;
    public String pin;
    public String serial;

    public PurcharseGoldPacket() {
        super(PURCHASE_GOLD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        telco = token.getNext();
        serial = token.getNext();
        pin = token.getNext();
        amount = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(telco).append(serial).append(pin).append(amount);
    }
}

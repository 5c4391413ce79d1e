/*
 * Carries card details as PIN, serial and telco strings, then an int amount and a long date, in
 * that order in both parse and build. EXCHANGE_SUCCESS (5) is its only status constant, and the
 * value 5 means other things in other packet classes.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class TelcoCardInfoPacket extends SystemPacket {
    public static final int EXCHANGE_SUCCESS = 5;
    public String PIN;
    public String serial;
    public String telCo;
    public int amount;
    public long date;

    public TelcoCardInfoPacket() {
        super(TELCO_CARD_INFO_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        PIN = token.getNext();
        serial = token.getNext();
        telCo = token.getNext();
        amount = token.getNextInt();
        date = token.getNextLong();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return  token.append(PIN).append(serial).append(telCo).append(amount).append(date);
    }
}

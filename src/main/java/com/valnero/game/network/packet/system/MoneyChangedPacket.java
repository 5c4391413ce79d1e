/*
 * Reports a money change as three int tokens. The wire order is amount, actorId, moneyType rather
 * than the field declaration order, and parse and build must keep that order in step.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class MoneyChangedPacket extends SystemPacket {
    public int moneyType;
    public int amount;
    public int actorId;

    public MoneyChangedPacket() {
        super(MONEY_CHANGED_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        amount = token.getNextInt();
        actorId = token.getNextInt();
        moneyType = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(amount).append(actorId).append(moneyType);
    }
}

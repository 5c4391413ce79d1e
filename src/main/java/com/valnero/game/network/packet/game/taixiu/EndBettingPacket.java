/*
 * Message carrying a single int amount, read by parse and appended by build; any further field
 * must be added to both in matching positions.
 */
package com.valnero.game.network.packet.game.taixiu;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class EndBettingPacket extends GamePacket {
    public int amount;

    public EndBettingPacket() {
        super(END_BETTING_ID);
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

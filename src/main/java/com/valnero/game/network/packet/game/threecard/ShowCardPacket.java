/*
 * Game message with no fields beyond SHOW_CARD_ID: parse consumes no tokens, and build appends
 * nothing and returns null.
 */
package com.valnero.game.network.packet.game.threecard;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class ShowCardPacket extends GamePacket {
    public ShowCardPacket() {
        super(SHOW_CARD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {

    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return null;
    }
}

/*
 * Game message pairing an actor with a variable-length list of cards; parse and build share one
 * layout: actorId, the card count, then each card id.
 */
package com.valnero.game.network.packet.game.phom;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class PhomPacket extends GamePacket {
    public int actorId;
    public int[] cards;
    public PhomPacket() {
        super(PHOM_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        // The count comes first so parse knows how many ints to read; cards {3, 5} go out as
        // actorId, 2, 3, 5, and a count of 0 yields an empty array.
        int size = token.getNextInt();
        cards = new int[size];
        for (int i = 0; i < size; i++) {
            cards[i] = token.getNextInt();
        }
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        token.append(actorId);
        token.append(cards.length);
        for (int i = 0; i < cards.length; i++) {
            token.append(cards[i]);
        }
        return token;
    }
}

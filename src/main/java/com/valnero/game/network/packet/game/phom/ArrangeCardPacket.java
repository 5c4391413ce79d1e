/*
 * Game message moving one card between two actors: parse reads fromActorId, toActorId and cardId
 * as three ints, and build appends them in that same order, which both sides must keep.
 */
package com.valnero.game.network.packet.game.phom;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class ArrangeCardPacket extends GamePacket {
    public int fromActorId;
    public int toActorId;
    public int cardId;
    public ArrangeCardPacket() {
        super(ARRANGE_CARD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        fromActorId = token.getNextInt();
        toActorId = token.getNextInt();
        cardId = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(fromActorId).append(toActorId).append(cardId);
    }
}

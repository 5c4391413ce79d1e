/*
 * Game message with three ints, actorId, loserId and cardId; parse reads and build appends them in
 * exactly this order, so reordering either side shifts every field.
 */
package com.valnero.game.network.packet.game.phom;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class TakeCardPacket extends GamePacket {
    public int actorId;
    public int loserId;
    public int cardId;
    public TakeCardPacket() {
        super(TAKE_CARD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        loserId = token.getNextInt();
        cardId = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(actorId).append(loserId).append(cardId);
    }
}

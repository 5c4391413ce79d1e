/*
 * Game message naming an actor and a card: parse reads actorId then cardId as ints, and build
 * appends them in the same order so a built packet parses back unchanged.
 */
package com.valnero.game.network.packet.game.phom;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class DrawCardPacket extends GamePacket {
    public int actorId;
    public int cardId;
    public DrawCardPacket() {
        super(DRAW_CARD_PACKET);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        cardId = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(actorId).append(cardId);
    }
}

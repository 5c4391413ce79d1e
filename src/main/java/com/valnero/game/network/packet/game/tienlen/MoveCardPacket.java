/*
 * Game message naming an actor and the cards it plays: actorId, a count, then each card id, read
 * and written in that order.
 */
package com.valnero.game.network.packet.game.tienlen;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class MoveCardPacket extends GamePacket{
    public static final int ERROR_INVALID_MOVE    = 1;

    public int actorId;
    public Integer[] cards;
    public MoveCardPacket() {
        super(MOVE_CARD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        int len = token.getNextInt();
        cards = new Integer[len];
        for(int i = 0; i < len; i++){
            cards[i] = token.getNextInt();
        }
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        // build reads cards.length directly, so cards must be set, as a zero-length array for an
        // empty play.
        token.append(actorId).append(cards.length);
        for(int i =0; i < cards.length;i++){
            token.append(cards[i]);
        }
        return token;
    }
}

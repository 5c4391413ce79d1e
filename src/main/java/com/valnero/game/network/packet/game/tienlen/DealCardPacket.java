/*
 * Game message carrying a list of card ids as a count followed by that many ints.
 */
package com.valnero.game.network.packet.game.tienlen;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class DealCardPacket extends GamePacket{
    public Integer[] cardIds;
    public DealCardPacket() {
        super(DEAL_CARD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        int len = token.getNextInt();
         cardIds = new Integer[len];
        for(int i = 0; i <len;i++){
            cardIds[i] = token.getNextInt();
        }
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        // A null cardIds is sent as count 0, so the receiving parse builds an empty array rather
        // than null.
        if(cardIds == null){
            token.append(0);
        }else {
            token.append(cardIds.length);
            for (int i = 0; i < cardIds.length; i++) {
                token.append(cardIds[i]);
            }
        }
        return token;
    }
}

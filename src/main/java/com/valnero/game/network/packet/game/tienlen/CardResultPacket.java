/*
 * Game message pairing each actor with its own card list; the layout puts all actor ids first,
 * then each actor's card count and cards in the same order, so cards[i] belongs to actors[i].
 */
package com.valnero.game.network.packet.game.tienlen;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class CardResultPacket extends GamePacket{
    public int[] actors;
    public int[][] cards;
    public CardResultPacket() {
        super(CARD_RESULT_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        // Example: actors {7, 9} with cards {{1, 2}, {3}} travel as 2, 7, 9, 2, 1, 2, 1, 3; build
        // indexes cards by actor position, so cards needs at least actors.length rows.
        int size = token.getNextInt();
        actors = new int[size];
        cards = new int[size][];

        for(int i = 0;i < size; i++){
            actors[i] = token.getNextInt();
        }

        for(int i = 0;i < size;i++){
            int lenCard = token.getNextInt();
            cards[i] = new int[lenCard];
            for(int j = 0; j < lenCard;j++){
                cards[i][j] = token.getNextInt();
            }
        }

    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        token.append(actors.length);

        for(int i = 0;i < actors.length; i++){
            token.append(actors[i]);
        }

        for(int i = 0; i < actors.length; i++){
            token.append(cards[i].length);
            for(int j = 0;j < cards[i].length; j++){
                token.append(cards[i][j]);
            }
        }

        return token;
    }
}

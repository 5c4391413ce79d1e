/*
 * Game packet saying which fish a bullet hit: the bullet id as a long, then a count and that many
 * fish ids.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hit packet.
 *
 */
public class HitPacket extends GamePacket {

    public long bulletId;

    public Integer[] fishIds;

    public HitPacket() {
        super(HIT_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        this.bulletId = token.getNextLong();
        int size = token.getNextInt();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            list.add(token.getNextInt());
        }
        this.fishIds = list.toArray(new Integer[0]);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        token.append(this.bulletId);
        // The count comes before the ids so parse knows how many to read. fishIds must be
        // non-null, and an empty array encodes as a lone 0.
        token.append(this.fishIds.length);
        for (int i = 0; i < this.fishIds.length; i++) {
            token.append(this.fishIds[i]);
        }
        return token;
    }

}

/*
 * Game packet holding two int arrays, actor ids and gun data, each sent as a count followed by
 * that many values.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gun data packet
 *
 */
public class GunDataPacket extends GamePacket {

    public int[] actorIds;

    public int[] gunData;

    public GunDataPacket() {
        super(GUN_DATA_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        int count = token.getNextInt();
        this.actorIds = readInts(token, count);
        count = token.getNextInt();
        this.gunData = readInts(token, count);
    }

    /**
     * Reads count ints into a new array; a count of zero or less gives an empty array.
     */
    private static int[] readInts(TokenUtils token, int count) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            list.add(token.getNextInt());
        }
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        // Lengths come from the arrays themselves, so both arrays must be non-null. They need not
        // be equal in length: actor ids [7, 9] and gun data [2] encode as the tokens 2, 7, 9, 1,
        // 2.
        token.append(this.actorIds.length);
        for (int i = 0; i < this.actorIds.length; i++) {
            token.append(this.actorIds[i]);
        }
        token.append(this.gunData.length);
        for (int i = 0; i < this.gunData.length; i++) {
            token.append(this.gunData[i]);
        }
        return token;
    }

}

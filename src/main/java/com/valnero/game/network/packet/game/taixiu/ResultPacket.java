/*
 * Result message of four ints: parse reads res1, res2, res3 and then winValue, and build appends
 * the same four in that order, so the two must change together.
 */
package com.valnero.game.network.packet.game.taixiu;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class ResultPacket extends GamePacket {
    public int res1, res2, res3;
    public int winValue;
    public ResultPacket() {
        super(RESULT_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        res1 = token.getNextInt();
        res2 = token.getNextInt();
        res3 = token.getNextInt();
        winValue = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(res1).append(res2).append(res3).append(winValue);
    }
}

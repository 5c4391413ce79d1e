/*
 * Bet message carrying an amount and a target; parse reads amount then target, and build appends
 * them in that same order.
 */
package com.valnero.game.network.packet.game.taixiu;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

public class BetPacket extends GamePacket {
    /**
     * Target codes: TAI and XIU take 1 and 2, the NUMBER_ constants take -1 to -6, and FOUR to
     * SEVENTEEN take 4 to 17, so the three groups never overlap and one int identifies the choice.
     */
    public static final int TAI = 1;
    public static final int XIU = 2;
    public static final int NUMBER_ONE = -1;
    public static final int NUMBER_TWO = -2;
    public static final int NUMBER_THREE = -3;
    public static final int NUMBER_FOUR = -4;
    public static final int NUMBER_FIVE = -5;
    public static final int NUMBER_SIX = -6;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
    public static final int ELEVEN = 11;
    public static final int TWELVE = 12;
    public static final int THIRTEEN = 13;
    public static final int FOURTEEN = 14;
    public static final int FIFTEEN = 15;
    public static final int SIXTEEN = 16;
    public static final int SEVENTEEN = 17;
    public int amount;
    /**
     * Meant to hold one of the codes above; neither parse nor build checks that it does.
     */
    public int target;
    public BetPacket() {
        super(BET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        amount = token.getNextInt();
        target = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(amount).append(target);
    }
}

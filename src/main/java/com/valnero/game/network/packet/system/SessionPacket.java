/*
 * Carries a session string followed by a long expiration, parsed and built in that order.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class SessionPacket extends SystemPacket {
    public static final long NO_EXPIRATION = -1;
    /**
     * 60 * 60 * 1000 is computed in int arithmetic, giving 3,600,000, and then widened to long.
     * A_DAY multiplies that long by 24, giving 86,400,000.
     */
    public static final long AN_HOUR = 60 * 60 * 1000;
    public static final long A_DAY = AN_HOUR * 24;

    public String session;
    public long expiration;

    public SessionPacket() {
        super(SESSION_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        session = token.getNext();
        expiration = token.getNextLong();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(session).append(expiration);
    }
}

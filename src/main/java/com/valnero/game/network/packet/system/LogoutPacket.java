/*
 * Signals logout with no payload: parse reads nothing and build returns the token unchanged, so
 * only the type id is sent.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class LogoutPacket extends SystemPacket {
    public LogoutPacket() {
        super(LOGOUT_ID);
    }

    @Override
    protected void parse(TokenUtils token) {

    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token;
    }
}

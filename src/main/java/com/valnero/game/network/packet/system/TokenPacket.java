/*
 * Carries one string token read with getNext(true). The field named token shadows the method
 * parameter, so this.token refers to the field in both methods.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class TokenPacket extends SystemPacket {
    public String token;
    public TokenPacket() {
        super(TOKEN_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        this.token = token.getNext(true);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(this.token);
    }
}

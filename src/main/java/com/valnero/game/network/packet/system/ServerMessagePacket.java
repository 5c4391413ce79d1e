/*
 * Carries a single message string token through parse and build; marshallPacket returns this class
 * for SERVER_MESSAGE_ID (3).
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class ServerMessagePacket extends SystemPacket {
    public String message;

    public ServerMessagePacket() {
        super(SERVER_MESSAGE_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        message = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(message);
    }
}

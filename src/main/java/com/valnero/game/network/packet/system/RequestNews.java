/*
 * Carries an int result followed by a content string, in that order in both directions;
 * marshallPacket returns this class for REQUEST_NEW_ID (21).
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class RequestNews extends SystemPacket {
    public int result;
    public String content;
    public RequestNews() {
        super(REQUEST_NEW_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        result = token.getNextInt();
        content = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(result).append(content);
    }
}

/*
 * Carries one uri string token, which build writes and parse reads back; marshallPacket returns
 * this class for GET_IMAGE_PACKET_ID.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class GetImage extends SystemPacket {
    public String uri;
    public GetImage() {
        super(GET_IMAGE_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        uri = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(uri);
    }
}

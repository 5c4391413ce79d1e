package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Has no payload fields, and parse reads nothing. The three constants are status values 1 to 3 for
 * a free xu request, and marshallPacket returns this class for RECEIVE_FREE_XU_ID (24).
 */
public class ReceiveFreeXuPacket extends SystemPacket {
    public static final int CANT_RECEIVE_XU = 1;
    public static final int ALREADY_RECEIVE_XU = 2;
    public static final int RECEIVED_XU = 3;

    public ReceiveFreeXuPacket() {
        super(RECEIVE_FREE_XU_ID);
    }

    @Override
    protected void parse(TokenUtils token) {

    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return null;
    }
}

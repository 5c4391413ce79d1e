/*
 * Carries two long timestamps. On the wire clientTime comes before serverTime, the reverse of
 * their declaration order, in both parse and build; marshallPacket returns this class for id 19.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class SynchronizeTimePacket extends SystemPacket {
    public long serverTime;
    public long clientTime;
    public SynchronizeTimePacket(){
        super(SYNCHRONIZE_TIME_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        clientTime = token.getNextLong();
        serverTime = token.getNextLong();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(clientTime).append(serverTime);
    }
}

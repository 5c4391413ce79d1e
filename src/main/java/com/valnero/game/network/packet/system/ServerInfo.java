/*
 * Carries a server address as a host string followed by an int port, parsed and built in that
 * order; marshallPacket returns this class for SERVER_INFO_ID.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class ServerInfo extends SystemPacket {
    public String host;
    public int port;
    public ServerInfo() {
        super(SERVER_INFO_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        host = token.getNext();
        port = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(host).append(port);
    }
}

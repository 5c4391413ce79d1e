/*
 * Room message reporting whether an actor is ready: actorId as an int, then isReady as a boolean
 * through getNextBoolean and append, in that order.
 */
package com.valnero.game.network.packet.room;

import com.valnero.game.network.packet.util.TokenUtils;

public class ReadyInfoPacket extends RoomPacket {
    public int actorId;
    public boolean isReady;

    public ReadyInfoPacket() {
        super(READY_INFO_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        actorId = token.getNextInt();
        isReady = token.getNextBoolean();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(actorId).append(isReady);
    }
}

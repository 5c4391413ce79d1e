/*
 * Game packet reporting that a fish died: its id, the actor who killed it and the reward. parse
 * and build must keep this same field order, or tokens shift into the wrong fields.
 */
package com.valnero.game.network.packet.game.fishshooting;

import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Fish killed packet
 *
 */
public class FishKilledPacket extends GamePacket {

    public int fishId;

    public int killerActorId;

    public int reward;

    public FishKilledPacket() {
        super(FISH_KILLED_PACKET_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        this.fishId = token.getNextInt();
        this.killerActorId = token.getNextInt();
        this.reward = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(this.fishId).append(this.killerActorId).append(this.reward);
    }

}

/*
 * Screen subclass whose setup and packet handling do nothing and whose getComponents returns null
 * instead of a list.
 */
package com.valnero.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.SVScreen;
import com.valnero.game.network.packet.Packet;

import java.util.List;

public class InAppPurchaseScreen extends SVScreen {
    @Override
    protected void init() {

    }

    @Override
    protected List<Actor> getComponents(List<Actor> actors) {
        return null;
    }

    @Override
    protected void handlePacket(Packet packet) {

    }
}

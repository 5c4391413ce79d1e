package com.welvatec.us.server;

/** Test fixture: takes xu from an account on the server stand-in, as rounds lost at a table would. */
public final class Spend {
    private Spend() {
    }

    public static void xu(GameServer server, String username, long xu) {
        synchronized (server) {
            server.byName.get(username).xu -= xu;
        }
    }
}

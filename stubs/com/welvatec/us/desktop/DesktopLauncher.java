package com.welvatec.us.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.valnero.game.network.packet.NetworkSettings;
import com.welvatec.us.WelvaTecGame;

/**
 * Stand-in for the phone: the game in a 960x540 desktop window, with DesktopListener for the
 * phone's services. The system properties server.host (default 127.0.0.1) and server.port (default
 * NetworkSettings.PORT) point it at the game server stand-in; they are set before anything connects.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        useServerSettings();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("WelvaTec");
        config.setWindowedMode(960, 540);
        new Lwjgl3Application(new WelvaTecGame(new DesktopListener()), config);
    }

    /** Points the game at the server the settings name, never at the address the code holds. */
    public static void useServerSettings() {
        NetworkSettings.HOST = System.getProperty("server.host", "127.0.0.1");
        NetworkSettings.PORT = Integer.getInteger("server.port", NetworkSettings.PORT);
    }
}

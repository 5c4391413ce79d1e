/*
 * Holds shared constants for the default assets and the network host and port, plus static helpers
 * over libGDX Preferences. Reads return the raw stored object, and every write is flushed
 * immediately.
 */
package com.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.valnero.game.network.packet.NetworkSettings;

public class Settings {

    private static final String PREF_KEY = "PREFERENCES";
    public static final String defaultBackground = "bg";
    public static final String defaultFont = "font.fnt";
    public static final String defaultSkin = "uiskin.json";
    public static float volume = 0;
    public static final String HOST = NetworkSettings.HOST;
    public static final int PORT = NetworkSettings.PORT;

    /**
     * Returns the value as held in the preference map, or null when the key is absent.
     */
    public static Object getPrefs(String prefKey, String key) {
        Preferences pref = Gdx.app.getPreferences(prefKey);
        if (pref == null) {
            return null;
        } else {
            return pref.get().get(key);
        }
    }

    /**
     * Characters are stored as strings, and Integer, Boolean and Float use their typed setters.
     * Values of any other type, or null, are not written, though flush still runs.
     */
    public static void setPrefs(String prefKey, String key, Object value) {
        Preferences pref = Gdx.app.getPreferences(prefKey);
        if (value instanceof String || value instanceof Character) {
            pref.putString(key, value.toString());
        } else if (value instanceof Integer) {
            pref.putInteger(key, (Integer) value);
        } else if (value instanceof Boolean) {
            pref.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            pref.putFloat(key, (Float) value);
        }
        pref.flush();
    }

    /**
     * Uses the store named by PREF_KEY, which is a different name from SVScreen.PREFERENCE_NAME.
     */
    public static Object getPrefs(String key) {
        return getPrefs(PREF_KEY, key);
    }

    public static void setPrefs(String key, Object value) {
        setPrefs(PREF_KEY, key, value);
    }
}

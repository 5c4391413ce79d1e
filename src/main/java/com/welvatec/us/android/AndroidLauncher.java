/*
 * Starts the game on Android. onCreate lets the base activity set itself up first, then passes
 * initialize a new game built around a listener for this activity, with a default configuration.
 */
package com.welvatec.us.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welvatec.us.WelvaTecGame;

/**
 * The Android start: runs the game with the phone's services.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new WelvaTecGame(new AndroidListenter(this)), new AndroidApplicationConfiguration());
    }
}

/*
 * Game entry point that keeps the platform Listener in a static field for the rest of the code and
 * opens MainScreen when libGDX calls create.
 */
package com.welvatec.us;

import com.core.Listener;
import com.core.ValneRo;
import com.valnero.screen.MainScreen;

public class WelvaTecGame extends ValneRo {

    private static Listener listener;

	public WelvaTecGame(Listener listener) {

        // The field is static, so getListener returns the listener of whichever game instance was
        // constructed most recently.
        WelvaTecGame.listener = listener;
	}


	/**
	 * Static reference to Listener
	 */
	public static Listener getListener() {
		return listener;
	}

	public static final int CURRENT_VERSION = 7;
	public static final boolean CHECK_VERSION = false;

	@Override
	public void create() {
		setScreen(new MainScreen());
	}

}

/*
 * Builds default libGDX UI assets from internal files, returning a new font or skin on each call.
 */
package com.game.fishshooting.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.HashMap;

public class Util {
	private static HashMap<String, Sound> soundCache = new HashMap<String, Sound>();
	
	/**
	 * Each call loads a fresh BitmapFont, which is Disposable, so the caller owns and disposes it.
	 */
	public static BitmapFont getDefaultFont() {
		return new BitmapFont(Gdx.files.internal("font/trang.fnt"));
	}
	
	public static Skin getDefaultSkin() {
		return new Skin(Gdx.files.internal("skin/uiskin.json"));
	}
}

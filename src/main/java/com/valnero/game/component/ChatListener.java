/*
 * Two no-argument callbacks: one for showing chat, one for hiding it.
 */
package com.valnero.game.component;

public interface ChatListener {
	public void onShowChat();

    public void onHideChat();

}

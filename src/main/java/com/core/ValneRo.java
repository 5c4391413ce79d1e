/*
 * Abstract libGDX Game base that the app's game class extends; it adds nothing of its own.
 */
package com.core;

import com.badlogic.gdx.Game;

public abstract class ValneRo extends Game {
}

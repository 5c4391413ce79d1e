/*
 * Holds a start point and a destination point, and the setters store the given vector references
 * as they are.
 */
package com.game.fishshooting;

import com.badlogic.gdx.math.Vector2;

public class Patch {

    private Vector2 from;

    public Vector2 getFrom() {
        return from;
    }

    public void setFrom(Vector2 from) {
        this.from = from;
    }

    public Vector2 getDest() {
        return dest;
    }

    public void setDest(Vector2 dest) {
        this.dest = dest;
    }

    private Vector2 dest;
}

/*
 * Pairs a start point with a destination; the constructor and setters keep the given Vector2
 * references, so later changes to those vectors show through here.
 */
package com.game.fishshooting.data;

import com.badlogic.gdx.math.Vector2;

public class RouteData {
    private Vector2 from, dest;

    public RouteData(Vector2 from, Vector2 dest) {
        this.from = from;
        this.dest = dest;
    }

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
}

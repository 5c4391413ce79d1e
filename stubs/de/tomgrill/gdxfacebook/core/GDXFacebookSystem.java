package de.tomgrill.gdxfacebook.core;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. See GDXFacebook.
 */
public class GDXFacebookSystem {
    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook();
    }
}

package de.tomgrill.gdxfacebook.core;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. See GDXFacebook.
 */
public enum SignInMode {
    READ, PUBLISH
}

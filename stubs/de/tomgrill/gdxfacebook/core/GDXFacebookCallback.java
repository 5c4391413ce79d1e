package de.tomgrill.gdxfacebook.core;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. See GDXFacebook.
 */
public interface GDXFacebookCallback<T> {
    void onSuccess(T result);

    void onError(GDXFacebookError error);

    void onFail(Throwable t);

    void onCancel();
}

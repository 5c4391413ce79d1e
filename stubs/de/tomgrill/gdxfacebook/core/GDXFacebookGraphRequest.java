package de.tomgrill.gdxfacebook.core;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. See GDXFacebook.
 */
public class GDXFacebookGraphRequest {
    String node;
    final Map<String, String> fields = new HashMap<String, String>();

    public void useCurrentAccessToken() {
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void putField(String key, String value) {
        fields.put(key, value);
    }
}

package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.JsonValue;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. See GDXFacebook.
 */
public class JsonResult {
    private final JsonValue value;

    public JsonResult(JsonValue value) {
        this.value = value;
    }

    public JsonValue getJsonValue() {
        return value;
    }
}

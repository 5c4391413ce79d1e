package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/*
 * Stand-in for the gdx-facebook library (not served by any registry here); Facebook sign-in is not
 * rebuilt. Signing in succeeds at once as a local profile whose id, name and picture url come from
 * the system properties facebook.id, facebook.name and facebook.picture (by default the machine's
 * user name, and no picture). The graph answers the nodes "me" and "me/picture" from that profile.
 */
public class GDXFacebook {

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        callback.onSuccess(new SignInResult());
    }

    public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        String user = System.getProperty("user.name", "player");
        JsonValue answer = new JsonValue(JsonValue.ValueType.object);
        if ("me".equals(request.node)) {
            answer.addChild("id", new JsonValue(System.getProperty("facebook.id", user)));
            answer.addChild("name", new JsonValue(System.getProperty("facebook.name", user)));
        } else if ("me/picture".equals(request.node) && "false".equals(request.fields.get("redirect"))) {
            JsonValue data = new JsonValue(JsonValue.ValueType.object);
            data.addChild("is_silhouette", new JsonValue(false));
            data.addChild("url", new JsonValue(System.getProperty("facebook.picture", "")));
            answer.addChild("data", data);
        } else {
            callback.onError(new GDXFacebookError());
            return;
        }
        callback.onSuccess(new JsonResult(answer));
    }
}

/*
 * Signs the player in with Facebook, then chains two Graph API requests: the first reads the
 * user's id and name from the "me" node, the second reads the profile picture. Only after the
 * second succeeds is an FBLogin packet carrying the id, name, provider id and avatar sent to the
 * server. The client handle is kept in one static field, which setup fills and signin fills itself
 * if it is still empty. Each cancel, fail and error callback at all three stages calls stopWait on
 * the current screen, as does the final success, so the wait state ends however the chain stops.
 */
package com.core;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.system.FBLogin;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

public class FacebookIntergration {
    /**
     * Shared by all calls and null until setup runs; signin checks it before every sign-in.
     */
    private static GDXFacebook facebook;

    /**
     * Builds a fresh config and installs the client; calling it again replaces the stored handle.
     */
    public static void setup() {
        GDXFacebookConfig config = new GDXFacebookConfig();
        config.APP_ID = "YOUR_FACEBOOK_APP_ID";
        config.PREF_FILENAME = ".facebookSessionData";
        config.GRAPH_API_VERSION = "v2.5";

        facebook = GDXFacebookSystem.install(config);
    }

    public static void signin() {
        if (facebook == null) {
            setup();
        }
        Array<String> permissions = new Array<String>();

        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_friends");

        // Sign-in is requested in READ mode, and the token it grants is the one both graph
        // requests below reuse.
        facebook.signIn(SignInMode.READ, permissions, new GDXFacebookCallback<SignInResult>() {

            public void onSuccess(SignInResult result) {
                GDXFacebookGraphRequest request = new GDXFacebookGraphRequest();
                // Reuses the access token granted by the sign-in that has just completed.
                request.useCurrentAccessToken();
                request.setNode("me");

                facebook.newGraphRequest(request, new GDXFacebookCallback<JsonResult>() {

                    public void onSuccess(JsonResult result) {
                        JsonValue value = result.getJsonValue();
                        // The packet is filled before the null check, so when no id comes back the
                        // partly built packet is simply dropped.
                        final String fbID = value.getString("id");
                        final String fbName = value.getString("name");
                        final FBLogin fbLogin = new FBLogin();
                        fbLogin.facebookId = fbID;
                        fbLogin.faceBookName = fbName;
                        fbLogin.providerId = SVUtils.getProviderId();
                        // Without an id, no picture request is made and nothing is sent; a dialog
                        // is shown instead, and stopWait is not called on this path.
                        if (fbID == null) {
                            SVScreen.getCurrentScreen().showDialog("Lỗi", "Không lấy được thông tin");
                        } else {
                            GDXFacebookGraphRequest request = new GDXFacebookGraphRequest();
                            request.useCurrentAccessToken();
                            request.setNode("me/picture");
                            // With redirect set to false, the Graph API returns JSON describing
                            // the picture instead of redirecting to the image, and the handler
                            // below parses that JSON.
                            request.putField("redirect", "false");
                            request.useCurrentAccessToken();
                            facebook.newGraphRequest(request, new GDXFacebookCallback<JsonResult>() {

                                @Override
                                public void onSuccess(JsonResult result) {
                                    // getChild returns the first member inside "data" and next
                                    // moves to the member after it, so it is the second member of
                                    // "data" that is stored as the avatar.
                                    JsonValue value = result.getJsonValue().getChild("data").next();
                                    fbLogin.facebookAvatar = value.asString();
                                    // The packet is sent only here, after the id, name, provider
                                    // id and avatar have all been set.
                                    Networking.getInstance().send(fbLogin);
                                    SVScreen.getCurrentScreen().stopWait();
                                }

                                @Override
                                public void onFail(Throwable t) {
                                    SVScreen.getCurrentScreen().stopWait();
                                }

                                @Override
                                public void onError(GDXFacebookError error) {
                                    SVScreen.getCurrentScreen().stopWait();
                                }

                                @Override
                                public void onCancel() {
                                    SVScreen.getCurrentScreen().stopWait();
                                }
                            });

                        }
                    }

                    public void onCancel() {
                        SVScreen.getCurrentScreen().stopWait();
                    }

                    public void onFail(Throwable t) {
                        SVScreen.getCurrentScreen().stopWait();
                    }

                    public void onError(GDXFacebookError error) {
                        SVScreen.getCurrentScreen().stopWait();
                    }

                });

            }

            // Sign-in was cancelled, failed or errored: nothing is requested or sent, and only the
            // wait is stopped.
            public void onCancel() {
                SVScreen.getCurrentScreen().stopWait();
            }

            public void onFail(Throwable t) {
                SVScreen.getCurrentScreen().stopWait();
            }

            public void onError(GDXFacebookError error) {
                SVScreen.getCurrentScreen().stopWait();
            }

        });
    }
}

/*
 * Carries a social login as four string tokens (id, name, avatar and access token) followed by an
 * int provider id. parse and build walk the fields in this order, and marshallPacket returns this
 * class for FB_LOGIN_ID (20).
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class FBLogin extends SystemPacket {
    public String facebookId;
    public String faceBookName;
    public String facebookAvatar;
    public String tokenAccess;
    public int providerId;

    public FBLogin(){
        super(FB_LOGIN_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        facebookId = token.getNext();
        faceBookName = token.getNext();
        facebookAvatar = token.getNext();
        tokenAccess = token.getNext();
        providerId = token.getNextInt();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(facebookId).append(faceBookName).append(facebookAvatar).append(tokenAccess).append(providerId);
    }
}

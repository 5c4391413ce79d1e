/*
 * Carries a username and password pair for creating a username, parsed and built as two string
 * tokens in that order.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class CreateUsernamePacket extends SystemPacket {
    /**
     * Status codes 4 to 7 are declared out of numeric order and share values with other packet
     * classes, such as 4 for WRONG_PASSWORD in LoginPacket.
     */
    public static final int ALREADY_CREATED_USERNAME = 5;
    public static final int USERNAME_ALREADY_EXIST = 4;
    public static final int USERNAME_ISNT_VALID = 6;
    public static final int PASSWORD_ISNT_VALID = 7;
    public String username;
    public String password;
    public CreateUsernamePacket(){
        super(CREATE_USERNAME_PACKET_ID);
    }
    @Override
    protected void parse(TokenUtils token) {
        username = token.getNext();
        password = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(username).append(password);
    }
}

/*
 * Carries a registration as five string tokens read with getNext(true), in the order username,
 * password, phone, email and real name, followed by an int provider id and a long user id. build
 * appends the same seven values in the same order. Phone comes before email on the wire even
 * though email is declared first.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class RegisterPacket extends SystemPacket {
    public static final int USERNAME_ALREADY_EXISTS = 4;
    public static final int EMAIL_IS_NOT_VALID = 5;
    public static final int PASSWORD_TOO_WEAK = 6;
    public static final int PHONE_NUMBER_IS_NOT_VALID = 7;
    public static final int REAL_NAME_DOESNT_EXIST = 8;

    public String username;
    public String password;
    public String email;
    public String phone;
    public String realname;
    public int providerId;
    public long userId;

    public RegisterPacket() {
        super(REGISTER_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        username = token.getNext(true);
        password = token.getNext(true);
        phone = token.getNext(true);
        email = token.getNext(true);
        realname = token.getNext(true);
        providerId = token.getNextInt();
        userId = token.getNextLong();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(username).append(password).append(phone).append(email).append(realname).append(providerId).append(userId);

    }
}

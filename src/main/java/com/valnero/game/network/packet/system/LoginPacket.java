package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

/**
 * Được gọi khi client yêu cầu đăng nhập vào server
 * Hoặc khi server yều cầu đăng nhập thay người dùng
 * Extends SystemPacket
 */
public class LoginPacket extends SystemPacket {
    public static final int WRONG_PASSWORD = 4;
    public static final int USER_NOT_FOUND = 5;
    public static final int USER_ALREADY_LOGINED = 6;

    public String username;
    public String password;
    public long userId;
    public String deviceid;

    public LoginPacket() {
        super(LOGIN_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        // Only username uses getNext(true). Wire order is username, password, userId as long, then
        // deviceid, and build mirrors it.
        username = token.getNext(true);
        password = token.getNext();
        userId = token.getNextLong();
        deviceid = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(username).append(password).append(userId).append(deviceid);
    }
}

/*
 * Carries a password change as two string tokens, previous then new, which parse reads and build
 * writes in the same order.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class ChangePasswordPacket extends SystemPacket {
    /**
     * These status codes only mean something within this class; 3 is also RECEIVED_XU in
     * ReceiveFreeXuPacket.
     */
    public static final int INVALID_PREVIOUS_PASSWORD = 2;
    public static final int NEW_PASSWORD_TOO_WEAK = 3;

    public String prevPassword;
    public String newPassword;

    public ChangePasswordPacket() {
        super(CHANGE_PASSWORD_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        prevPassword = token.getNext();
        newPassword = token.getNext();
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(prevPassword).append(newPassword);
    }
}

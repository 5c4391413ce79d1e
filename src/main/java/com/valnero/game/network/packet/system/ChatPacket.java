/*
 * Carries one chat message as four tokens: type, sender id, content and destination. build appends
 * them in the same order that parse reads them, so changing either order breaks the other side.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class ChatPacket extends SystemPacket {
    public static final int CHAT_TYPE_ROOM = 0;
    public static final int CHAT_TYPE_PRIVATE = 1;
    public static final int CHAT_TYPE_SERVER = 2;
    public static final int CHAT_TYPE_GROUP = 3;

    /**
     * CHAT_TYPE_GROUP (3) is a fourth value beyond the three listed.
     */
    public int chatType;            //0: Room chat, 1: private chat, 2: server chat
    public long sender;
    public String chatContent;
    public String chatDest;

    public ChatPacket() {
        super(CHAT_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        chatType = token.getNextInt();
        sender = token.getNextLong();
        chatContent = token.getNext(true);
        chatDest = token.getNext(true);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(chatType).append(sender).append(chatContent).append(chatDest);
    }
}

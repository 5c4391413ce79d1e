/*
 * Carries a user profile as ten tokens: user id, username, gold, xu, avatar id, activated flag,
 * actor id, email, phone and real name. parse reads each with its matching typed getter, and build
 * appends the same values in the same order. Adding a field therefore means editing both methods
 * at the same position.
 */
package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.util.TokenUtils;

public class UserInfoPacket extends SystemPacket {
    public static final int OWNER_PACKET = 1;
    public static final int PLAYER_PACKET = 2;
    public static final int SIMPLE_PACKET = 3;

    public long userId;
    public String username;
    /**
     * gold and xu travel as long values here, whereas MoneyChangedPacket sends its amount as an
     * int.
     */
    public long gold;
    public long xu;
    public int avatar; //Current Avatar ID
    public boolean activated;
    public int actorId;
    public String email;
    public String phone;
    public String realName;


    public UserInfoPacket() {
        super(USER_INFO_ID);
    }

    @Override
    protected void parse(TokenUtils token) {
        userId = token.getNextLong();
        username = token.getNext(true);
        gold = token.getNextLong();
        xu = token.getNextLong();
        avatar = token.getNextInt();
        activated = token.getNextBoolean();
        actorId = token.getNextInt();
        email = token.getNext(true);
        phone = token.getNext(true);
        realName = token.getNext(true);
    }

    @Override
    protected TokenUtils build(TokenUtils token) {
        return token.append(userId).append(username).append(gold).append(xu).append(avatar).append(activated).append(actorId).append(email).append(phone).append(realName);
    }
}

package com.valnero.game.network.packet.system;

import com.valnero.game.network.packet.Packet;

/**
 * Được sử dụng cho việc giao tiếp với server.
 * Chứa những packet thuộc tầng điều khiển của server ví dụ như đăng nhập, đăng kí, cập nhập vàng tiền
 * type: xem trong giai thích của Packet class
 *
 * Extends Packet abstract class
 */
public abstract class SystemPacket extends Packet {
    public static final int LOGIN_ID = 1;
    public static final int REGISTER_ID = 2;
    public static final int SERVER_MESSAGE_ID = 3;
    public static final int EXCHANGE_GOLD_ID = 4;
    public static final int CARD_PURCHASE = 5;
    public static final int USER_INFO_ID = 6;
    public static final int MONEY_CHANGED_ID = 7;
    public static final int TELCO_CARD_INFO_ID = 8;
    public static final int PURCHASE_GOLD_ID = 9;
    public static final int CHANGE_PASSWORD_ID = 10;
    public static final int CHAT_ID = 11;
    public static final int IAPREQUEST_ID = 12;
    public static final int LOGOUT_ID = 13;
    public static final int SESSION_ID = 14;
    public static final int CONFIGURATION_PACKET_ID = 15;
    public static final int TOKEN_ID = 16;
    public static final int EXCHANGE_XU_ID = 17;
    public static final int CREATE_USERNAME_PACKET_ID = 18;
    public static final int SYNCHRONIZE_TIME_PACKET_ID = 19;

    /**
     * IDs 1 to 24 are unique within SystemPacket, so a new packet type needs an unused number.
     */
    public static final int FB_LOGIN_ID = 20;
    public static final int REQUEST_NEW_ID = 21;
    public static final int GET_IMAGE_PACKET_ID = 22;
    public static final int SERVER_INFO_ID = 23;
    public static final int RECEIVE_FREE_XU_ID = 24;


    /**
     * Every system packet passes SYSTEM_TYPE as the first Packet argument. The type id picks the concrete
     * class in marshallPacket.
     */
    public SystemPacket(int type) {
        super(SYSTEM_TYPE, type);
    }

    /**
     * Maps a type id to a new, empty packet ready for parse. Any id without a case returns null,
     * including CARD_PURCHASE (5). Adding a packet type needs both a constant above and a case
     * here.
     */
    public static SystemPacket marshallPacket(int type) {
        switch (type) {
            case LOGIN_ID:
                return new LoginPacket();
            case REGISTER_ID:
                return new RegisterPacket();
            case SERVER_MESSAGE_ID:
                return new ServerMessagePacket();
            case USER_INFO_ID:
                return new UserInfoPacket();
            case MONEY_CHANGED_ID:
                return new MoneyChangedPacket();
            case TELCO_CARD_INFO_ID:
                return new TelcoCardInfoPacket();
            case PURCHASE_GOLD_ID:
                return new PurcharseGoldPacket();
            case EXCHANGE_GOLD_ID:
                return new ExchangeGoldPacket();
            case CHANGE_PASSWORD_ID:
                return new ChangePasswordPacket();
            case CHAT_ID:
                return new ChatPacket();
            case IAPREQUEST_ID:
                return new IAPRequestPacket();
            case LOGOUT_ID:
                return new LogoutPacket();
            case SESSION_ID:
                return new SessionPacket();
            case CONFIGURATION_PACKET_ID:
                return new ConfigurationPacket();
            case TOKEN_ID:
                return new TokenPacket();
            case EXCHANGE_XU_ID:
                return new ExchangeXuPacket();
            case CREATE_USERNAME_PACKET_ID:
                return new CreateUsernamePacket();
            case SYNCHRONIZE_TIME_PACKET_ID:
                return new SynchronizeTimePacket();
            case FB_LOGIN_ID:
                return new FBLogin();
            case REQUEST_NEW_ID:
                return new RequestNews();
            case GET_IMAGE_PACKET_ID:
                return new GetImage();
            case SERVER_INFO_ID:
                return new ServerInfo();
            case RECEIVE_FREE_XU_ID:
                return new ReceiveFreeXuPacket();
        }
        return null;
    }
}

package com.welvatec.us.server;

import com.valnero.game.network.packet.NetworkSettings;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.room.CreateRoomPacket;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.packet.room.LeaveRoomPacket;
import com.valnero.game.network.packet.room.RequestRoomListPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.RoomListInfoPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.room.SearchRoomPacket;
import com.valnero.game.network.packet.system.ChangePasswordPacket;
import com.valnero.game.network.packet.system.ChatPacket;
import com.valnero.game.network.packet.system.ConfigurationPacket;
import com.valnero.game.network.packet.system.CreateUsernamePacket;
import com.valnero.game.network.packet.system.ExchangeGoldPacket;
import com.valnero.game.network.packet.system.ExchangeXuPacket;
import com.valnero.game.network.packet.system.IAPRequestPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;
import com.valnero.game.network.packet.system.PurcharseGoldPacket;
import com.valnero.game.network.packet.system.TelcoCardInfoPacket;
import com.valnero.game.network.packet.system.FBLogin;
import com.valnero.game.network.packet.system.LoginPacket;
import com.valnero.game.network.packet.system.LogoutPacket;
import com.valnero.game.network.packet.system.ReceiveFreeXuPacket;
import com.valnero.game.network.packet.system.RegisterPacket;
import com.valnero.game.network.packet.system.RequestNews;
import com.valnero.game.network.packet.system.SynchronizeTimePacket;
import com.valnero.game.network.packet.system.TokenPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;
import com.valnero.game.network.packet.util.PacketSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the game server, which is not rebuilt: a small server on 127.0.0.1 that speaks the
 * client's text-line protocol through the project's own packet classes. It keeps accounts and
 * connections in memory, prints every line it receives, and sends every line typed on its standard
 * input to every connected client. The port comes from the system property server.port (default
 * NetworkSettings.PORT); the lobby's news result from news.result (default 1). It opens one table of
 * each game type when it starts (Tiến lên solo with 2 seats, the others with 4).
 */
public class GameServer extends IoHandlerAdapter {
    static final String ACCOUNT = "account";
    static final long START_GOLD = 5000;
    static final long START_XU = 50000;
    static final float XU_TO_GOLD = 100;
    static final float GOLD_TO_CARD = 1.2f;

    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    final Map<String, Account> byName = new HashMap<String, Account>();
    final Map<String, Account> byFacebookId = new HashMap<String, Account>();
    final Map<Integer, Table> tables = new LinkedHashMap<Integer, Table>();
    /** In-app purchase tokens handed out and not yet redeemed, with the sku each was for. */
    private final Map<String, IAPRequestPacket> tokens = new HashMap<String, IAPRequestPacket>();
    private final Random random = new Random();
    private long nextUserId = 1;
    private int nextRoomId = 1;

    /** An account, and the connection it is logged in on (null when none). */
    static class Account {
        long userId;
        String username;
        String password;
        String realName;
        String email;
        String phone;
        long gold = START_GOLD;
        long xu = START_XU;
        int avatar;
        LocalDate freeXuDay;
        IoSession session;
        Table table;
        int actorId;
        final List<TelcoCardInfoPacket> cards = new ArrayList<TelcoCardInfoPacket>();

        String displayName() {
            return username != null ? username : realName;
        }

        /** Adds the amount to the balance of the bet type (0 xu, 1 gold). */
        void add(int betType, long amount) {
            if (betType == RoomInfoPacket.BET_TYPE_GOLD) {
                gold += amount;
            } else {
                xu += amount;
            }
        }
    }

    public GameServer() {
        openTable("Tiến lên solo", RoomPacket.TIENLEN_ROOM, 100, RoomInfoPacket.BET_TYPE_XU, 2, null);
        String[] names = {"Tiến lên", "Ba cây", "Phỏm", "Tài xỉu", "Bầu cua", "Bắn cá"};
        for (int gameType = 1; gameType <= names.length; gameType++) {
            openTable(names[gameType - 1], gameType, 100, RoomInfoPacket.BET_TYPE_XU, 4, null);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer();
        int port = server.start(Integer.getInteger("server.port", NetworkSettings.PORT));
        System.out.println("Game server stand-in on 127.0.0.1:" + port);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            server.broadcast(line);
        }
    }

    /** Listens on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        acceptor.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose();
    }

    /** Sends the line, as it is, to every connected client. */
    public void broadcast(String line) {
        for (IoSession session : acceptor.getManagedSessions().values()) {
            session.write(line);
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        String line = message.toString();
        System.out.println("<- " + line);
        Packet packet = Packet.parsePacket(line);
        synchronized (this) {
            Account account = (Account) session.getAttribute(ACCOUNT);
            if (packet != null) {
                handle(session, packet);
            } else if (line.startsWith("2|7|") && account != null && account.table instanceof CardTable) {
                ((CardTable) account.table).show(account); // ShowCard, which the marshaller does not create
            }
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        synchronized (this) {
            Account account = (Account) session.getAttribute(ACCOUNT);
            if (account != null && account.session == session) {
                leave(account);
                account.session = null;
            }
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        cause.printStackTrace();
    }

    void handle(IoSession session, Packet packet) {
        Account account = (Account) session.getAttribute(ACCOUNT);
        if (packet instanceof LoginPacket) {
            login(session, (LoginPacket) packet);
        } else if (packet instanceof RegisterPacket) {
            register(session, (RegisterPacket) packet);
        } else if (packet instanceof FBLogin) {
            facebookLogin(session, (FBLogin) packet);
        } else if (packet instanceof SynchronizeTimePacket) {
            SynchronizeTimePacket sync = (SynchronizeTimePacket) packet;
            sync.serverTime = System.currentTimeMillis();
            send(session, sync);
        } else if (packet instanceof RequestNews) {
            ((RequestNews) packet).result = Integer.getInteger("news.result", 1);
            send(session, packet);
        } else if (account == null) {
            return;
        } else if (packet instanceof ReceiveFreeXuPacket) {
            if (LocalDate.now().equals(account.freeXuDay)) {
                packet.resultCode = ReceiveFreeXuPacket.ALREADY_RECEIVE_XU;
            } else if (account.xu > 100000) {
                packet.resultCode = ReceiveFreeXuPacket.CANT_RECEIVE_XU;
            } else {
                account.freeXuDay = LocalDate.now();
                account.xu += 1000000;
                send(session, userInfo(account));
                packet.resultCode = ReceiveFreeXuPacket.RECEIVED_XU;
            }
            send(session, packet);
        } else if (packet instanceof UserInfoPacket) {
            send(session, userInfo(account));
        } else if (packet instanceof ChangePasswordPacket) {
            ChangePasswordPacket change = (ChangePasswordPacket) packet;
            if (account.password != null && account.password.equals(change.prevPassword)) {
                account.password = change.newPassword;
            } else {
                change.resultCode = ChangePasswordPacket.INVALID_PREVIOUS_PASSWORD;
            }
            send(session, change);
        } else if (packet instanceof CreateUsernamePacket) {
            CreateUsernamePacket create = (CreateUsernamePacket) packet;
            if (account.username != null) {
                create.resultCode = CreateUsernamePacket.ALREADY_CREATED_USERNAME;
            } else if (blank(create.username)) {
                create.resultCode = CreateUsernamePacket.USERNAME_ISNT_VALID;
            } else if (blank(create.password)) {
                create.resultCode = CreateUsernamePacket.PASSWORD_ISNT_VALID;
            } else if (byName.containsKey(create.username)) {
                create.resultCode = CreateUsernamePacket.USERNAME_ALREADY_EXIST;
            } else {
                account.username = create.username;
                account.password = create.password;
                byName.put(create.username, account);
            }
            send(session, create);
        } else if (packet instanceof PurcharseGoldPacket) {
            packet.resultCode = -1; // a scratch card cannot be checked here
            send(session, packet);
        } else if (packet instanceof IAPRequestPacket) {
            purchase(account, (IAPRequestPacket) packet);
        } else if (packet instanceof ExchangeXuPacket) {
            int amount = ((ExchangeXuPacket) packet).amount;
            if (account.gold >= amount / XU_TO_GOLD) {
                account.gold -= (long) (amount / XU_TO_GOLD);
                account.xu += amount;
                send(session, userInfo(account));
                send(session, moneyChanged(account, amount, RoomInfoPacket.BET_TYPE_XU));
            }
        } else if (packet instanceof ExchangeGoldPacket) {
            ExchangeGoldPacket exchange = (ExchangeGoldPacket) packet;
            if (account.gold >= exchange.amount * GOLD_TO_CARD) {
                account.gold -= (long) (exchange.amount * GOLD_TO_CARD);
                TelcoCardInfoPacket card = new TelcoCardInfoPacket();
                card.PIN = digits(13);
                card.serial = digits(11);
                card.telCo = exchange.telco;
                card.amount = exchange.amount;
                card.date = System.currentTimeMillis();
                card.resultCode = TelcoCardInfoPacket.EXCHANGE_SUCCESS;
                account.cards.add(card);
                send(session, userInfo(account));
                send(session, card);
                send(session, moneyChanged(account, exchange.amount, RoomInfoPacket.BET_TYPE_GOLD));
            }
        } else if (packet instanceof TelcoCardInfoPacket) {
            for (TelcoCardInfoPacket card : account.cards) {
                card.resultCode = 0;
                send(session, card);
            }
            send(session, moneyChanged(account, 0, RoomInfoPacket.BET_TYPE_GOLD));
        } else if (packet instanceof RequestRoomListPacket) {
            List<RoomInfoPacket> infos = new ArrayList<RoomInfoPacket>();
            for (Table table : tables.values()) {
                infos.add(table.info());
            }
            send(session, new RoomListInfoPacket(infos));
        } else if (packet instanceof CreateRoomPacket) {
            CreateRoomPacket create = (CreateRoomPacket) packet;
            seat(account, openTable(create.roomName, create.gameType, create.bet, create.betType,
                    create.maxPlayers, create.password));
        } else if (packet instanceof JoinRoomPacket) {
            join(account, (JoinRoomPacket) packet);
        } else if (packet instanceof SearchRoomPacket) {
            for (Table table : tables.values()) {
                if (table.gameType == ((SearchRoomPacket) packet).roomType && table.freeSeat() >= 0) {
                    seat(account, table);
                    return;
                }
            }
            send(session, packet);
        } else if (packet instanceof LeaveRoomPacket) {
            if (account.table != null) {
                leave(account);
                send(session, packet);
            }
        } else if ((packet instanceof GamePacket || packet instanceof ChatPacket) && account.table != null) {
            account.table.play(account, packet);
        } else if (packet instanceof LogoutPacket) {
            leave(account);
            account.session = null;
            session.removeAttribute(ACCOUNT);
            send(session, packet);
        }
    }

    private void login(IoSession session, LoginPacket login) {
        Account account = byName.get(login.username);
        if (account == null) {
            login.resultCode = LoginPacket.USER_NOT_FOUND;
        } else if (!account.password.equals(login.password)) {
            login.resultCode = LoginPacket.WRONG_PASSWORD;
        } else if (account.session != null && account.session != session && account.session.isConnected()) {
            login.resultCode = LoginPacket.USER_ALREADY_LOGINED;
        } else {
            signIn(session, account);
            return;
        }
        send(session, login);
    }

    /** Checks the fields in the order email, password (6 characters at least), phone (digits), display name, username. */
    private void register(IoSession session, RegisterPacket register) {
        if (blank(register.email) || !register.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            register.resultCode = RegisterPacket.EMAIL_IS_NOT_VALID;
        } else if (blank(register.password) || register.password.length() < 6) {
            register.resultCode = RegisterPacket.PASSWORD_TOO_WEAK;
        } else if (blank(register.phone) || !register.phone.matches("\\d+")) {
            register.resultCode = RegisterPacket.PHONE_NUMBER_IS_NOT_VALID;
        } else if (blank(register.realname)) {
            register.resultCode = RegisterPacket.REAL_NAME_DOESNT_EXIST;
        } else if (blank(register.username) || byName.containsKey(register.username)) {
            register.resultCode = RegisterPacket.USERNAME_ALREADY_EXISTS;
        }
        if (register.resultCode != 0) {
            send(session, register);
            return;
        }
        Account account = newAccount();
        account.username = register.username;
        account.password = register.password;
        account.realName = register.realname;
        account.email = register.email;
        account.phone = register.phone;
        byName.put(account.username, account);
        register.userId = account.userId;
        send(session, register);
        signIn(session, account);
    }

    private void facebookLogin(IoSession session, FBLogin login) {
        Account account = byFacebookId.get(login.facebookId);
        if (account == null) {
            account = newAccount();
            account.realName = login.faceBookName;
            byFacebookId.put(login.facebookId, account);
        }
        TokenPacket token = new TokenPacket();
        token.token = UUID.randomUUID().toString();
        send(session, token);
        signIn(session, account);
    }

    /** A purchase without a token gets one; a token handed out before (sent after a paid purchase) credits the sku's gold. */
    private void purchase(Account account, IAPRequestPacket request) {
        if (request.token == null) {
            request.token = UUID.randomUUID().toString();
            tokens.put(request.token, request);
            send(account.session, request);
            return;
        }
        IAPRequestPacket issued = tokens.remove(request.token);
        if (issued != null) {
            int gold = Integer.parseInt(issued.sku.replaceAll("\\D", "")) * 1000; // gold28k: 28,000
            account.gold += gold;
            send(account.session, userInfo(account));
            send(account.session, moneyChanged(account, gold, RoomInfoPacket.BET_TYPE_GOLD));
        }
    }

    /** An empty field, as the packets carry it: null, or the protocol's null mark. */
    private static boolean blank(String field) {
        return field == null || field.isEmpty() || field.equals(PacketSetting.NULL_STRING);
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    static MoneyChangedPacket moneyChanged(Account account, int amount, int moneyType) {
        MoneyChangedPacket changed = new MoneyChangedPacket();
        changed.amount = amount;
        changed.actorId = account.actorId;
        changed.moneyType = moneyType;
        return changed;
    }

    private Table openTable(String name, int gameType, int bet, int betType, int maxPlayers, String password) {
        Table table = gameType <= RoomPacket.PHOM_ROOM
                ? new CardTable(nextRoomId++, name, gameType, bet, betType, maxPlayers, password)
                : gameType == RoomPacket.FISH_SHOOTING_ROOM
                ? new FishTable(nextRoomId++, name, gameType, bet, betType, maxPlayers, password)
                : new DiceTable(nextRoomId++, name, gameType, bet, betType, maxPlayers, password);
        tables.put(table.roomId, table);
        return table;
    }

    private void join(Account account, JoinRoomPacket join) {
        Table table = tables.get(join.roomId);
        if (table == null) {
            join.resultCode = JoinRoomPacket.ROOM_NOT_FOUND;
        } else if (table.password != null && !table.password.equals(join.password)) {
            join.resultCode = JoinRoomPacket.INVALID_PASSWORD;
        } else if (table.freeSeat() < 0) {
            join.resultCode = JoinRoomPacket.ROOM_FULL;
        } else if (table.bet > (table.betType == RoomInfoPacket.BET_TYPE_GOLD ? account.gold : account.xu)) {
            join.resultCode = JoinRoomPacket.NOT_ENOUGH_GOLD;
        } else {
            seat(account, table);
            return;
        }
        send(account.session, join);
    }

    /** Seats the player at the table's first free seat and tells the table. */
    private void seat(Account account, Table table) {
        leave(account);
        account.table = table;
        account.actorId = table.freeSeat();
        table.seats[account.actorId] = account;
        send(account.session, table.info());
        send(account.session, table.playerList());
        table.seated(account);
        JoinRoomPacket joined = new JoinRoomPacket();
        joined.roomId = table.roomId;
        send(account.session, joined);
        table.seatsChanged(account);
    }

    private void leave(Account account) {
        Table table = account.table;
        if (table != null) {
            table.seats[account.actorId] = null;
            table.ready[account.actorId] = false;
            account.table = null;
            table.seatsChanged(account);
        }
    }

    private Account newAccount() {
        Account account = new Account();
        account.userId = nextUserId++;
        return account;
    }

    private void bind(IoSession session, Account account) {
        account.session = session;
        session.setAttribute(ACCOUNT, account);
    }

    /** Binds the account to the connection, then sends the rates and the owner's UserInfo. */
    private void signIn(IoSession session, Account account) {
        bind(session, account);
        ConfigurationPacket config = new ConfigurationPacket();
        config.taxRate = 0.05f;
        config.specialTaxRate = 0.02f;
        config.goldToCardRatio = GOLD_TO_CARD;
        config.cardToGoldRatio = 1.0f;
        config.xuToGoldRatio = XU_TO_GOLD;
        send(session, config);
        send(session, userInfo(account));
    }

    static UserInfoPacket userInfo(Account account) {
        UserInfoPacket info = new UserInfoPacket();
        info.userId = account.userId;
        info.username = account.username;
        info.gold = account.gold;
        info.xu = account.xu;
        info.avatar = account.avatar;
        info.actorId = account.actorId;
        info.activated = true;
        info.email = account.email;
        info.phone = account.phone;
        info.realName = account.realName;
        return info;
    }

    static void send(IoSession session, Packet packet) {
        packet.reset();
        session.write(packet.toString());
    }
}

/*
 * Receives text lines from the MINA session, parses each into a Packet and routes it by type to
 * one of three static handlers, for system, game and room packets. The handlers update shared
 * static state in GameManager, UserManager and FishDataManager, switch screens through SVScreen,
 * and mostly pass the packet on to the current screen so it can react. Order across packets
 * matters: a RoomInfoPacket must set the current room before a successful JoinRoomPacket arrives,
 * because the join branch reads that room's game type to pick the screen.
 */
package com.valnero.game.network;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welvatec.us.WelvaTecGame;
import com.core.SVScreen;
import com.valnero.game.GameManager;
import com.valnero.game.UserManager;
import com.valnero.game.bean.FishDataManager;
import com.valnero.game.bean.RoomInfo;
import com.valnero.game.bean.User;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.ResultCode;
import com.valnero.game.network.packet.game.GamePacket;
import com.valnero.game.network.packet.game.fishshooting.FishInfoPacket;
import com.valnero.game.network.packet.room.InviteRoomPacket;
import com.valnero.game.network.packet.room.JoinRoomPacket;
import com.valnero.game.network.packet.room.LeaveRoomPacket;
import com.valnero.game.network.packet.room.PlayerListPacket;
import com.valnero.game.network.packet.room.ReadyInfoPacket;
import com.valnero.game.network.packet.room.RoomChangedPacket;
import com.valnero.game.network.packet.room.RoomInfoPacket;
import com.valnero.game.network.packet.room.RoomListInfoPacket;
import com.valnero.game.network.packet.room.RoomPacket;
import com.valnero.game.network.packet.room.SearchRoomPacket;
import com.valnero.game.network.packet.system.ConfigurationPacket;
import com.valnero.game.network.packet.system.LoginPacket;
import com.valnero.game.network.packet.system.LogoutPacket;
import com.valnero.game.network.packet.system.MoneyChangedPacket;
import com.valnero.game.network.packet.system.RegisterPacket;
import com.valnero.game.network.packet.system.ServerMessagePacket;
import com.valnero.game.network.packet.system.SynchronizeTimePacket;
import com.valnero.game.network.packet.system.SystemPacket;
import com.valnero.game.network.packet.system.UserInfoPacket;
import com.valnero.screen.BauCuaScreen;
import com.valnero.screen.FishShootingScreen;
import com.valnero.screen.LoginScreen;
import com.valnero.screen.MainScreen;
import com.valnero.screen.PhomScreen;
import com.valnero.screen.PurchaseScreen;
import com.valnero.screen.RoomRenderScreen;
import com.valnero.screen.SelectGameTypeScreen;
import com.valnero.screen.TaiXiuScreen;
import com.valnero.screen.ThreeCardScreen;
import com.valnero.screen.TienLenScreen;

import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class ClientHandler extends IoHandlerAdapter {
    public ClientHandler() {
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {

    }

    @Override
    public synchronized void messageReceived(IoSession session, Object message) throws Exception {
        // Each message is one line already decoded by the text line codec set up in Networking, so
        // toString yields the raw line for parsing.
        Packet p = Packet.parsePacket(message.toString());
        // A packet whose type matches none of the three cases falls through the switch and is
        // dropped.
        switch (p.type) {
            case Packet.SYSTEM_TYPE:
                handleSystemPacket((SystemPacket) p);
                break;
            case Packet.GAME_TYPE:
                handleGamePacket((GamePacket) p);
                break;
            case Packet.ROOM_TYPE:
                handleRoomPacket((RoomPacket) p);
                break;
        }
    }


    /**
     * Fish data is stored before forwarding, so the current screen reads the new values when it
     * handles the packet; every game packet is forwarded, fish info included.
     */
    private static synchronized void handleGamePacket(GamePacket packet) {
        if (packet instanceof FishInfoPacket) {
            FishDataManager.setFishInfo((FishInfoPacket) packet);
        }
        SVScreen.getCurrentScreen().receivePacket(packet);
    }

    private static synchronized void handleRoomPacket(RoomPacket packet) {
        // Each listed room is registered in GameManager before the whole list goes to the screen.
        if (packet instanceof RoomListInfoPacket) {
            RoomListInfoPacket listPacket = (RoomListInfoPacket) packet;
            List<RoomInfoPacket> rooms = listPacket.getRooms();
            for (int i = 0; i < rooms.size(); i++) {
                RoomInfoPacket roomInfo = rooms.get(i);
                GameManager.addRoom(roomInfo);
            }
            SVScreen.getCurrentScreen().receivePacket(listPacket);
        } else if (packet instanceof RoomInfoPacket) {
            // Stored as the current room and not forwarded; the join branch below reads it to
            // choose the game screen.
            RoomInfoPacket roomInfoPacket = (RoomInfoPacket) packet;
            GameManager.setCurrentRoom(RoomInfo.getRoomInfo(roomInfoPacket));
        } else if (packet instanceof PlayerListPacket) {
            PlayerListPacket playerList = (PlayerListPacket) packet;
            // A player list that arrives while no room is current is dropped.
            if (GameManager.getCurrentRoom() != null) {
                GameManager.getCurrentRoom().appendPlayer(playerList);
            }
        } else if (packet instanceof LeaveRoomPacket) {
            GameManager.leaveRoom();
            // Tai xiu and bau cua screens go back to game type selection; any other screen goes
            // back to the room screen.
            if (SVScreen.getCurrentScreen() instanceof TaiXiuScreen || SVScreen.getCurrentScreen() instanceof BauCuaScreen) {
                SVScreen.setScreen(new SelectGameTypeScreen());
            } else {
                SVScreen.setScreen(new RoomRenderScreen());
            }
        } else if (packet instanceof JoinRoomPacket) {
            JoinRoomPacket joinRoomPacket = (JoinRoomPacket) packet;
            if (joinRoomPacket.resultCode == ResultCode.OK) {
                SVScreen gameScreen = null;
                // Reads the room set by an earlier RoomInfoPacket; a game type not listed here
                // leaves gameScreen null, so the screen stays as it is.
                switch (GameManager.getCurrentRoom().getGameType()) {
                    case RoomPacket.TIENLEN_ROOM:
                        gameScreen = new TienLenScreen();
                        break;
                    case RoomPacket.THREE_CARD_ROOM:
                        gameScreen = new ThreeCardScreen();
                        break;
                    case RoomPacket.PHOM_ROOM:
                        gameScreen = new PhomScreen();
                        break;
                    case RoomPacket.TAI_XIU_ROOM:
                        gameScreen = new TaiXiuScreen();
                        break;
                    case RoomPacket.BAU_CUA_ROOM:
                        gameScreen = new BauCuaScreen();
                        break;
                    case RoomPacket.FISH_SHOOTING_ROOM:
                        gameScreen = new FishShootingScreen();
                        break;
                }
                if (gameScreen != null) {
                    SVScreen.setScreen(gameScreen);
                }
            } else {
                SVScreen screen = SVScreen.getCurrentScreen();
                // Each listed failure code shows an error dialog on the current screen; a code not
                // listed here shows nothing.
                switch (joinRoomPacket.resultCode) {
                    case JoinRoomPacket.NOT_ENOUGH_GOLD:
                        // Only when newsResult is non-zero does the dialog carry a click that
                        // opens PurchaseScreen with argument 1; otherwise it just reports the
                        // shortage.
                        if (SelectGameTypeScreen.newsResult != 0) {
                            screen.showDialog("Lỗi", "Bạn không đủ tiền, bạn có muốn nạp thêm tiền không?", new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    SVScreen.setScreen(new PurchaseScreen(1));
                                }
                            });
                        } else {
                            screen.showDialog("Lỗi", "Bạn không đủ tiền.");
                        }
                        break;
                    case JoinRoomPacket.INVALID_PASSWORD:
                        screen.showDialog("Lỗi", "Sai mật khẩu");
                        break;
                    case JoinRoomPacket.ROOM_NOT_FOUND:
                        screen.showDialog("Lỗi", "Không tồn tại phòng");
                        break;
                    case JoinRoomPacket.ROOM_FULL:
                        screen.showDialog("Lỗi", "Phòng đã đầy");
                        break;
                }
            }
        } else if (packet instanceof RoomChangedPacket) {
            SVScreen.getCurrentScreen().receivePacket(packet);
        } else if (packet instanceof ReadyInfoPacket && GameManager.getCurrentRoom() != null) {
            for (User user : GameManager.getCurrentRoom().getPlayers().values()) {
                // Every player whose actor id matches gets the flag, so players sharing an id are
                // all updated.
                if (user.getActorId() == ((ReadyInfoPacket) packet).actorId) {
                    user.setReady(((ReadyInfoPacket) packet).isReady);
                }
            }
        } else if (packet instanceof SearchRoomPacket || packet instanceof InviteRoomPacket) {
            // Room changes, search results and invitations reach the screen without any state
            // change here.
            SVScreen.getCurrentScreen().receivePacket(packet);
        }
    }

    private static synchronized void handleSystemPacket(SystemPacket packet) {
        // Login packets skip every branch below and go straight to the screen at the end.
        if (!(packet instanceof LoginPacket)) {
            if (packet instanceof ConfigurationPacket) {
                // Stored for later use, then still forwarded at the end.
                GameManager.config = (ConfigurationPacket) packet;
            } else if (packet instanceof UserInfoPacket) {
                UserInfoPacket userInfo = (UserInfoPacket) packet;
                WelvaTecGame.getListener().trackLogin();
                UserManager.getOwner().setInfo(userInfo);
                // Only the login and main screens are replaced, so user info that arrives during
                // play keeps the current screen; every user info packet also triggers a time sync
                // request.
                if (SVScreen.getCurrentScreen() instanceof LoginScreen || SVScreen.getCurrentScreen() instanceof MainScreen) {
                    SVScreen.setScreen(new SelectGameTypeScreen());
                }
                Networking.getInstance().syncTime();
            } else if (packet instanceof MoneyChangedPacket) {
                MoneyChangedPacket changedPacket = (MoneyChangedPacket) packet;
                SVScreen.getCurrentScreen().receivePacket(changedPacket);
            } else if (packet instanceof RegisterPacket) {
                WelvaTecGame.getListener().trackRegister();
                SVScreen.getCurrentScreen().receivePacket(packet);
            } else if (packet instanceof ServerMessagePacket) {
                ServerMessagePacket messagePacket = (ServerMessagePacket) packet;
                SVScreen.getCurrentScreen().displayMessage(messagePacket.message);
            } else if (packet instanceof LogoutPacket) {
                // The user is cleared and the login screen set before the packet is forwarded at
                // the end.
                UserManager.logout();
                SVScreen.setScreen(new LoginScreen());
            } else if (packet instanceof SynchronizeTimePacket) {
                SynchronizeTimePacket synchronizeTimePacket = (SynchronizeTimePacket) packet;
                // midpoint of the round trip approximates the moment the server stamped its time
                long totalTime = (System.currentTimeMillis() + synchronizeTimePacket.clientTime) / 2;
                // For a request sent at client time 1000 and answered at 1200, the midpoint is
                // 1100; with a server time of 1500 the stored difference is 1100 - 1500 = -400 ms.
                FishDataManager.setTimeDiff(totalTime - synchronizeTimePacket.serverTime);
                // Returning here keeps time sync packets from reaching the screen.
                return;
            }
        }
        // Every system packet except time sync is forwarded here, including those handled above.
        SVScreen.getCurrentScreen().receivePacket(packet);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Errors are only printed; the session is neither closed nor reconnected here.
        cause.printStackTrace();
    }
}

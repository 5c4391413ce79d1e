/*
 * Holds the single client connection to the server at Settings.HOST and Settings.PORT and sends
 * packets over it as UTF-8 text lines. The first getInstance call builds the connector, installs
 * the line codec and a ClientHandler, and connects at once, blocking the calling thread for up to
 * seven attempts while a dialog is shown. Sends go through sendInternal, which offers a reconnect
 * dialog when there is no session. Replies come back asynchronously through ClientHandler, which
 * for instance turns the answer to syncTime into FishDataManager's time difference.
 */
package com.valnero.game.network;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welvatec.us.WelvaTecGame;
import com.core.SVScreen;
import com.core.Settings;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.LoginPacket;
import com.valnero.game.network.packet.system.SynchronizeTimePacket;
import com.valnero.game.network.packet.system.TokenPacket;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class Networking {

    private static Networking instance;
    /**
     * Scaled by 80 for the decoder line limit: 9000 * 80 = 720000 characters per line.
     */
    private static final int MAX_MESSAGE = 9 * 1000;
    private IoSession session;
    private boolean isConnected;
    private ClientHandler handler;

    private Networking() {
        // Each connection attempt waits at most ten seconds.
        connector.setConnectTimeoutMillis(10 * 1000);
        TextLineCodecFactory codecFactory = new TextLineCodecFactory(Charset.forName("UTF-8"));
        codecFactory.setDecoderMaxLineLength(MAX_MESSAGE * 80);
        // The codec comes before the logger, so incoming data is split into lines before it is
        // logged.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));
        connector.getFilterChain().addLast("logger", new LoggingFilter());
        // 1024 * 9000 = 9216000 bytes.
        connector.getSessionConfig().setMaxReadBufferSize(1024 * 9000);
        connector.getSessionConfig().setKeepAlive(true);
        handler = new ClientHandler();
        // The handler is attached before connect runs, so the first server message is routed.
        connector.setHandler(handler);
        SVScreen.getCurrentScreen().showDialog("Thông báo", "Đang kết nối đến máy chủ");
        connect();
    }

    public static Networking getInstance() {
        // Created lazily on first use; the constructor connects, so this first call can block.
        if (instance == null) {
            instance = new Networking();
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body whatever their position, so the connector
     * exists when the constructor configures it.
     */
    private NioSocketConnector connector = new NioSocketConnector();

    private void connect() {
        int tryTime = 0;
        session = null;
        isConnected = false;
        InetSocketAddress address = new InetSocketAddress(Settings.HOST, Settings.PORT);
        // retries a few times before reporting the failure
        while (true) {
            try {
                ConnectFuture future = connector.connect(address).awaitUninterruptibly();
                session = future.getSession();
                isConnected = true;
                SVScreen.getCurrentScreen().hideDialog();
                break;
            } catch (Exception e) {
                if (tryTime++ > 5) {
                    SVScreen.getCurrentScreen().showDialog("Lỗi", "Kết nối đến máy chủ thất bại");
                    isConnected = false;
                    break;
                }
            }
        }
    }

    public void syncTime() {
        SynchronizeTimePacket packet = new SynchronizeTimePacket();
        // ClientHandler pairs the reply's clientTime with its serverTime to compute the clock
        // offset.
        packet.clientTime = System.currentTimeMillis();
        send(packet);
    }


    private boolean sendInternal(Packet packet) {
        // The dialog's click calls connect again, which blocks until it connects or gives up; the
        // packet given here is not resent.
        if (session == null || !isConnected) {
            SVScreen.getCurrentScreen().showDialog("Thông báo", "Không thể kết nối đến máy chủ, kết nối lại?", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Networking.getInstance().connect();
                }
            });
            return false;
        } else {
            // Locking the session keeps writes from different threads from running at the same
            // time.
            synchronized (session) {
                // A write still pending counts as sent; only a finished, failed write is false.
                WriteFuture written = session.write(packet.toString());
                return !written.isDone() || written.isWritten();
            }
        }
    }

    public boolean send(Packet packet) {
        return sendInternal(packet);
    }

    public void login(String username, String password) {
        LoginPacket loginPacket = new LoginPacket();
        loginPacket.username = username;
        loginPacket.password = password;
        loginPacket.deviceid = WelvaTecGame.getListener().getDeviceId();
        send(loginPacket);
    }

    public void loginById(String deviceId) {
        TokenPacket token = new TokenPacket();
        // Sends the token saved in preferences under the key token.
        token.token = SVScreen.getPrefs().getString("token");
        send(token);
    }
}

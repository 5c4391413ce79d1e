/*
 * Runs AndroidListenter against a Robolectric activity built fresh before each test, checking its
 * platform calls through Robolectric shadows: the SMS sent, the device id read from secure
 * settings, the SIM operator mapped to a network name and the web view set as content. The
 * purchase test instead opens a loopback server socket, points NetworkSettings at it and reads the
 * first packet line the listener sends, with IabHelper's static paid flag switched by reflection
 * and reset afterwards.
 */
package com.welvatec.us.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.core.SVScreen;
import com.util.IabHelper;
import com.valnero.game.network.packet.NetworkSettings;
import com.valnero.game.network.packet.Packet;
import com.valnero.game.network.packet.system.IAPRequestPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidListenterTest {
    private Activity activity;
    private AndroidListenter listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new AndroidListenter(activity);
    }

    @Test
    public void smsTopUpSendsTheTextToTheNumber() {
        listener.sendSms("NAP VT 123", "9029");
        // The shadow keeps the last text sent through the default SmsManager, so destination and
        // body are checked without a device.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9029", sent.getDestinationAddress());
        assertEquals("NAP VT 123", sent.getText());
    }

    @Test
    public void deviceIdIsAndroidId() {
        // The listener must return exactly the value stored under this key.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", listener.getDeviceId());
    }

    @Test
    public void simOperatorNamesTheVietnameseNetworks() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is an operator code and the name getSimOperator must give for it.
        String[][] networks = {{"45204", "viettel"}, {"45201", "mobifone"}, {"45202", "vinaphone"},
                {"45205", "vietnamobile"}, {"45203", "sfone"}};
        for (String[] network : networks) {
            shadowOf(telephony).setSimOperator(network[0]);
            assertEquals(network[1], listener.getSimOperator());
        }
        // A code outside the mapped five gives null.
        shadowOf(telephony).setSimOperator("31026");
        assertNull(listener.getSimOperator());
    }

    @Test
    public void inAppPurchaseReachesTheServerOnlyWhenPaid() throws Exception {
        // currentScreen is a private static field, so it is set by reflection.
        Field current = SVScreen.class.getDeclaredField("currentScreen");
        current.setAccessible(true);
        current.set(null, mock(SVScreen.class)); // the game is running behind the phone's services
        Field paid = IabHelper.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // Port 0 takes any free port; a backlog of 1 covers the single connection read below.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkSettings.HOST = "127.0.0.1";
            NetworkSettings.PORT = server.getLocalPort();
            // accept throws after three seconds instead of blocking forever if nothing connects.
            server.setSoTimeout(3000);

            listener.purchase("token-1", "gold_20000");
            // Only the second purchase is made with paid set.
            paid.set(null, true);
            listener.purchase("token-2", "gold_50000");

            try (Socket game = server.accept()) {
                // Reads one UTF-8 line, the first packet written; had the unpaid purchase been
                // sent, its token would be here.
                String line = new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8)).readLine();
                IAPRequestPacket request = (IAPRequestPacket) Packet.parsePacket(line);
                assertEquals("the unpaid purchase sent nothing", "token-2", request.token);
                assertEquals("gold_50000", request.sku);
            }
        } finally {
            // Resets the static flag so later tests start unpaid.
            paid.set(null, false);
        }
    }

    @Test
    public void showWebViewMakesAWebViewTheContent() {
        listener.showWebView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the activity's content view must be the WebView just shown.
        assertTrue(content.getChildAt(0) instanceof WebView);
    }
}

/*
 * Android implementation of Listener: it starts in-app billing in its constructor, then serves
 * purchases, SMS, device and SIM lookups and a web view through the activity it was given. A
 * purchase runs in three asynchronous steps. First the billing flow runs, then the purchase is
 * consumed so the same SKU can be bought again, and last an IAPRequestPacket is sent to the
 * server. The three tracking methods do nothing.
 */
package com.welvatec.us.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import com.core.Listener;
import com.valnero.game.network.Networking;
import com.valnero.game.network.packet.system.IAPRequestPacket;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Purchase;

public class AndroidListenter implements Listener {

    protected static final String TAG = "welvatec";

    protected Activity activity;

    private IabHelper mHelper;

    public AndroidListenter(Activity activity) {
        this.activity = activity;
        String base64PublicKey2 = "YOUR_BASE64_PUBLIC_KEY";
        // Setup starts here and finishes asynchronously; a failed result is only logged and is not
        // stored anywhere.
        mHelper = new IabHelper(activity, "" + base64PublicKey2);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "can't setup in app charging");
                }
            }
        });

    }

    public void sendSms(String content, String dest) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(dest, null, content, null, null);
    }

    public void purchase(final String key, String SKU) {
        // Only a successful purchase goes on to be consumed; any other result ends here with no
        // packet sent.
        mHelper.launchPurchaseFlow(activity, SKU, 10001, new IabHelper.OnIabPurchaseFinishedListener() {

            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase info) {
                if (result.isSuccess()) {
                    mHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {

                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            // The packet is built once consumption finishes, whatever its result,
                            // and carries the SKU from the original purchase with the caller's key
                            // as its token.
                            IAPRequestPacket iapRequestPacket = new IAPRequestPacket();
                            iapRequestPacket.sku = info.getSku();
                            iapRequestPacket.token = key;
                            Networking.getInstance().send(iapRequestPacket);
                        }
                    });
                }
            }
        });
    }

    public String getDeviceId() {
        // The ANDROID_ID value from Settings.Secure is used as the device id.
        return Settings.Secure.getString(activity.getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public String getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not store its own
        // number.
        String mPhoneNumber = tMgr.getLine1Number();
        return mPhoneNumber;
    }

    @Override
    public String getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC and MNC digits as one string; only the five codes
        // below map to a name, and a null or any other code yields null.
        String operatorName = telephonyManager.getSimOperator();
        String operator;
        // Map Vietnamese MCC/MNC codes to carrier names
        if (operatorName == null) {
            operator = null;
        } else if (operatorName.equals("45204")) {
            operator = "viettel";
        } else if (operatorName.equals("45201")) {
            operator = "mobifone";
        } else if (operatorName.equals("45202")) {
            operator = "vinaphone";
        } else if (operatorName.equals("45205")) {
            operator = "vietnamobile";
        } else if (operatorName.equals("45203")) {
            operator = "sfone";
        } else {
            operator = null;
        }
        return operator;
    }

    /**
     * The tracking hooks are empty on this platform, so calls to them do nothing.
     */
    @Override
    public void trackLogin() {
    }

    @Override
    public void trackRegister() {
    }

    @Override
    public void trackPurchase(String telco, int amount, String pin, String serial) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void showWebView() {
        // The new web view replaces the activity's entire content and no page is loaded here; any
        // exception is printed and then ignored.
        try {
            WebView webView = new WebView(activity);
            activity.setContentView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.welvatec.us.desktop;

import com.core.Listener;

import java.util.UUID;

/**
 * Stand-in for the phone's services (AndroidListenter on a phone). The SIM operator comes from the
 * system property sim.operator (default viettel); SMS goes to the console; in-app billing answers
 * unpaid, so a purchase credits and sends nothing. Quitting ends the process, as on the phone.
 */
public class DesktopListener implements Listener {

    @Override
    public void sendSms(String content, String dest) {
        System.out.println("SMS to " + dest + ": " + content);
    }

    @Override
    public void purchase(String key, String SKU) {
        System.out.println("Purchase of " + SKU + " not paid");
    }

    @Override
    public String getDeviceId() {
        String machine = System.getProperty("user.name") + "@" + System.getProperty("os.name")
                + "@" + System.getProperty("user.home");
        return UUID.nameUUIDFromBytes(machine.getBytes()).toString();
    }

    @Override
    public void killProcess() {
        System.exit(0); // as the phone's ends its process: the network threads end with it
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getSimOperator() {
        return System.getProperty("sim.operator", "viettel");
    }

    @Override
    public void trackLogin() {
    }

    @Override
    public void trackRegister() {
    }

    @Override
    public void trackPurchase(String telco, int amount, String pin, String serial) {
    }

    @Override
    public void showWebView() {
    }
}

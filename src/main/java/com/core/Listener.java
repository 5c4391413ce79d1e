/*
 * Platform services the shared game code calls without touching the device directly: SMS, billing,
 * device and SIM info, tracking hooks and a web view.
 */
package com.core;

public interface Listener {

	void sendSms(String content, String dest);

	void purchase(String key, String SKU);

	String getDeviceId();

	void killProcess();

	String getPhoneNumber();

	String getSimOperator();

	void trackLogin();

	void trackRegister();

	void trackPurchase(String telco, int amount, String pin, String serial);

	void showWebView();
}

/*
 * Holds the payment and user-lookup settings in static fields that the whole process shares.
 * QihooGame.init overwrites all four through the setters. getQihooPay later reads the notify URI
 * and the exchange rate, so the built-in defaults below apply unless init runs first.
 */
package com.elravo.platforms.qihoo;

public class QihooConfig {
	private static String _appServerNotifyUri = "http://sdbxapp.msdk.mobilem.360.cn/pay_callback.php";
	//默认的应用服务器的获取user的开发环境url
	private static String _appServerUrlGetUser = "http://sdbxapp.msdk.mobilem.360.cn/mobileSDK/api.php?type=get_userinfo_by_token&debug=1&token=";

	private static String payExchangeRate = "1"; //默认的应用服务器返回的元宝和人民币的比率
	/**
	 * Stays an empty string until init passes a value through setPayOrderUrl.
	 */
	private static String payOrderIdUrl = "";

	public static String getAppServerNotifyUri() {
		return _appServerNotifyUri;
	}

	public static void setAppServerNotifyUri(String app_server_notify_uri) {
		_appServerNotifyUri = app_server_notify_uri;
	}

	public static String getAppServerUrlGetUser() {
		return _appServerUrlGetUser;
	}

	public static void setAppServerUrlGetUser(String appServerUrlGetUser) {
		_appServerUrlGetUser = appServerUrlGetUser;
	}

	public static String getPayExchangeRate() {
		return payExchangeRate;
	}

	public static void setPayExchangeRate(String payExchangeRate) {
		QihooConfig.payExchangeRate = payExchangeRate;
	}

	public static String getPayOrderUrl() {
		return payOrderIdUrl;
	}

	public static void setPayOrderUrl(String payOrderIdUrl) {
		QihooConfig.payOrderIdUrl = payOrderIdUrl;
	}
}

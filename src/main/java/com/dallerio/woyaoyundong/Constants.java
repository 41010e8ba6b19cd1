/*
 * Fixed settings shared across the app: the WeChat app id, a tag appended to the WebView user
 * agent, the web app's start URL, and the payment signing endpoints, whose #orderId or #amount
 * markers callers replace.
 */
package com.dallerio.woyaoyundong;

public class Constants {
	public static final String sAppId           = "YOUR_WECHAT_APP_ID";
	public static final String sAppUserAgent    = "YYDApp Android/1.1";
	public static final String sAppBaseUrl      = "https://web.sports-app.example";
	public static final String sWxPrepayURL     = "https://api.sports-app.example/api/weixin_payments/pre_pay";
	public static final String sAlipaySignURL   = "https://api.sports-app.example/api/alipay/#orderId/sign";
	
	public static final String sWxpayRechargeSignURL = "https://api.sports-app.example/api/weixin_payments/pre_recharge?amount=#amount";
	public static final String sAlipayRechargeSignURL  = "https://api.sports-app.example/api/alipay/recharge/sign?amount=#amount";

}

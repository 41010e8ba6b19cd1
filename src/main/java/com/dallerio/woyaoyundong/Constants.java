package com.dallerio.woyaoyundong;

public class Constants {
	public static final String sAppId           = "YOUR_WECHAT_APP_ID";
	public static final String sAppUserAgent    = "YYDApp Android/1.1";
	public static final String sAppBaseUrl      = "http://web.sports-app.example";
	public static final String sWxPrepayURL     = "http://api.sports-app.example/api/weixin_payments/pre_pay";
	public static final String sAlipaySignURL   = "http://api.sports-app.example/api/alipay/#orderId/sign";
	
	public static final String sWxpayRechargeSignURL = "http://api.sports-app.example/api/weixin_payments/pre_recharge?amount=#amount";
	public static final String sAlipayRechargeSignURL  = "http://api.sports-app.example/api/alipay/recharge/sign?amount=#amount";

}

/*
 * Hosts one WebView that runs the web app and passes its payment requests to the WeChat and Alipay
 * SDKs. Page script calls the YYDAndroidApp methods, which start a SendPayTask. On a worker
 * thread, the task calls the matching send method, which fetches signed parameters through
 * readJSONFeed and hands them to the payment SDK. Alipay success goes back to the page through
 * payedNotifiy, and other outcomes appear as toasts. The activity also registers with WeChat,
 * drives TCAgent from its lifecycle, and needs two back presses to exit.
 */
package com.dallerio.woyaoyundong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.dallerio.woyaoyundong.util.AlipayResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	private final static String TAG = "MainActivity";
	private IWXAPI api;
	/**
	 * Lets SendPayTask call back into the activity. It is set first thing in onCreate, before any
	 * task can run.
	 */
	private MainActivity _this;
	/**
	 * Holds the order id from the last wxPayOrder or aliPayOrder call, which payedNotifiy reports.
	 * Recharge calls leave it unchanged.
	 */
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		_this = this;
		// Gives the application object a reference to this activity, so code outside it can reach
		// the live instance.
		BaseApplication app = (BaseApplication) getApplicationContext();
		app.setMainActivity(this);

		// doSendWeixinPay later uses this handle to launch WeChat payments.
		api = WXAPIFactory.createWXAPI(this, Constants.sAppId);
		api.registerApp(Constants.sAppId);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WebView webview = findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Joins the app tag to the stock user agent with a comma, for example "<stock UA>,YYDApp
		// Android/1.1".
		String ua = webSettings.getUserAgentString() + "," + Constants.sAppUserAgent;
		webSettings.setUserAgentString(ua);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT < 19) {// 18或以下
			webSettings.setDatabasePath("/data/data/" + webview.getContext().getPackageName() + "/databases/");
		}

		webview.loadUrl(Constants.sAppBaseUrl);
		webview.setWebChromeClient(new WebChromeClient());
		// Makes the @JavascriptInterface methods below callable from page script as YYDAndroidApp.
		webview.addJavascriptInterface(this, "YYDAndroidApp");
		TCAgent.init(getApplicationContext());
		

	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	public void payedNotifiy() {
		// This touches the WebView, so it must run on the UI thread, which is why doSendAliPay
		// posts it with runOnUiThread.
		WebView webview = findViewById(R.id.webview);
		webview.loadUrl("javascript:wxPayed(" + toJsStringLiteral(getOrderId()) + ")");
	}

	/**
	 * Builds a JS string literal. JSONObject.quote adds the quotes and escapes, and a null becomes
	 * the text "null". % is escaped so the javascript: URL is not percent-decoded, and
	 * U+2028/U+2029 are escaped because they end lines in older JS string literals.
	 */
	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace("%", "\\u0025")
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	@JavascriptInterface
	public void wxPayOrder(String orderId, String token) {
		Toast.makeText(this, "正在启动微信支付", Toast.LENGTH_SHORT).show();
		setOrderId(orderId);
		new SendPayTask().execute(orderId, token, "weixin");
	}

	@JavascriptInterface
	public void wxPayRecharge(String amount, String token) {
		Toast.makeText(this, "正在启动微信支付", Toast.LENGTH_SHORT).show();
		new SendPayTask().execute(amount, token, "wxpayRecharge");
	}

	@JavascriptInterface
	public void aliPayOrder(String orderId, String token) {
		Toast.makeText(this, "正在启动支付宝支付", Toast.LENGTH_SHORT).show();
		setOrderId(orderId);
		new SendPayTask().execute(orderId, token, "alipay");
	}

	@JavascriptInterface
	public void aliPayRecharge(String amount, String token) {
		Toast.makeText(this, "正在启动支付宝支付", Toast.LENGTH_SHORT).show();
		new SendPayTask().execute(amount, token, "alipayRecharge");
	}

	@JavascriptInterface
	public void webviewLoaded() {
		// Remove the splash screen overlay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This method will be executed once the timer is over
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout ss = findViewById(R.id.splashscreen);
						ss.setVisibility(View.GONE);
					}
				});

			}
		}, 500);
	}

	public void sendWeixinPay(String orderId, String token) {
		// For example, order id 42 gives ".../weixin_payments/pre_pay?order_id=42".
		String url = Constants.sWxPrepayURL + "?order_id=" + orderId;
		doSendWeixinPay(url, token);
	}

	public void sendWeixinRecharge(String amount, String token) {
		// For example, amount 50 gives ".../pre_recharge?amount=50".
		String url = Constants.sWxpayRechargeSignURL.replace("#amount", amount);
		doSendWeixinPay(url, token);
	}

	/**
	 * Runs on the task's worker thread. It POSTs to url, copies the seven signed fields into a
	 * PayReq and sends it to WeChat. A missing key or an empty response throws JSONException, so
	 * nothing is sent and a failure toast is posted to the UI thread.
	 */
	public void doSendWeixinPay(String url, String token) {
		PayReq req = new PayReq();
		try {
			String strJson = readJSONFeed(url, token);
			JSONObject json = new JSONObject(strJson);
			Log.d(TAG, json.toString());

			req.appId = json.getString("appId");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("nonceStr");
			req.timeStamp = json.getString("timeStamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("paySign");
			api.sendReq(req);
		} catch (JSONException e) {
			runOnUiThread(() -> Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show());
		}
	}

	public void sendAliPay(String orderId, String token) {
		// For example, order id 42 gives ".../api/alipay/42/sign/".
		String url = Constants.sAlipaySignURL.replace("#orderId", orderId);
		doSendAliPay(url, token);
	}

	public void sendAliPayRecharge(String amount, String token) {
		String url = Constants.sAlipayRechargeSignURL.replace("#amount", amount);
		doSendAliPay(url, token);
	}

	/**
	 * Runs on the task's worker thread. It fetches the order spec and signature and runs the
	 * Alipay PayTask. The result status then decides the outcome: 9000 notifies the page, 8000
	 * shows a pending toast, and anything else shows failure. All UI work is posted to the UI
	 * thread.
	 */
	public void doSendAliPay(String url, String token) {

		try {
			Log.d(TAG, url);
			String strJson = readJSONFeed(url, token);
			Log.d(TAG, strJson);
			JSONObject json = new JSONObject(strJson);
			Log.d(TAG, json.toString());
			String payInfo = json.getString("order_spec");
			// For example, spec "a=1" and sign "xyz" give a="1"-style text followed by
			// &sign="xyz"&sign_type="RSA".
			payInfo += "&sign=" + '\"' + json.getString("sign") + '\"' + '&'
					+ "sign_type=" + '\"' + "RSA" + '\"';
			PayTask alipay = new PayTask(this);
			// Blocks until the Alipay SDK returns its result string, which AlipayResult then
			// parses.
			String result = alipay.pay(payInfo);
			AlipayResult resultObj = new AlipayResult(result);
			String resultStatus = resultObj.getResultStatus();

			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						payedNotifiy();
					}
				});
			} else {
				// “8000”代表支付结果待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "支付待确认",
									Toast.LENGTH_SHORT).show();

						}
					});
				} else {
					// 其他值视为支付失败
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			runOnUiThread(() -> Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show());
		}
	}

	/**
	 * POSTs to URL with the token as the raw Authorization header and returns the body as one
	 * string. On a non-200 status or any exception, it returns whatever was read so far, usually
	 * "", which makes the caller's JSONObject throw.
	 */
	public String readJSONFeed(String URL, String token) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		httpPost.addHeader("Authorization", token);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				// The stream is closed even on a read error. Lines are joined without their line
				// breaks.
				try (InputStream inputStream = entity.getContent()) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line;
					while ((line = reader.readLine()) != null) {
						stringBuilder.append(line);
					}
				}
			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.d("readJSONFeed", e.toString());
		}
		return stringBuilder.toString();
	}

	private long mExitTime;

	/**
	 * Back exits only when pressed twice within 2000 ms. mExitTime starts at 0, so the first press
	 * at time t shows the toast and stores t, and a second press at t+1500 calls finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Takes params in the order: order id or amount, then token, then kind. It dispatches on kind
	 * to the matching send method.
	 */
	private class SendPayTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected Long doInBackground(String... params) {
			String orderId = params[0];
			String token = params[1];
			String kind = params[2];
			if (TextUtils.equals(kind, "weixin")) {
				_this.sendWeixinPay(orderId, token);
			} else if (TextUtils.equals(kind, "wxpayRecharge")) {
				_this.sendWeixinRecharge(orderId, token);
			} else if (TextUtils.equals(kind, "alipayRecharge")) {
				_this.sendAliPayRecharge(orderId, token);
			} else {
				_this.sendAliPay(orderId, token);
			}
			return 1L;

		}

		// onPostExecute logs the result of the AsyncTask.
		@Override
		protected void onPostExecute(Long result) {
			Log.d(TAG, "Downloaded " + result + " bytes");
		}

	}
}

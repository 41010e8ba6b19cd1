/*
 * Holds three lazily built tables that map a service key such as AUTH or ORDER to a base URL. The
 * first is built from hfPrefix and hfDomain, the second from prefix and domain, and the third from
 * testPrefix and localDomain. Each getter builds its table on first use, or again whenever it is
 * empty, so the public prefix and domain fields must be set before the first getter call. Changing
 * them later has no effect until that table is rebuilt. UrlKey is a runtime-retained annotation
 * whose string value defaults to LOCAL, the same string as the first key in each table.
 */
package com.dallerio.woyaoyundong.v3.net;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class UrlConfig {

	private static Map<String, String> hfUrls;
	private static Map<String, String> urls;
	private static Map<String, String> testUrls;

	@Retention(RetentionPolicy.RUNTIME)
	public @interface UrlKey {
		String value() default "LOCAL";
	}

	/**
	 * Returns the shared map itself, so anything a caller puts into it is seen by every later
	 * caller.
	 */
	static Map<String, String> getHfUrls() {
		if (hfUrls == null || hfUrls.isEmpty()) {
			initHfUrls();
		}
		return hfUrls;
	}

	static Map<String, String> getUrls() {
		if (urls == null || urls.isEmpty()) {
			initUrls();
		}
		return urls;
	}

	static Map<String, String> getTestUrls() {
		if (testUrls == null || testUrls.isEmpty()) {
			initTestUrls();
		}
		return testUrls;
	}

	public static String hfDomain = "service.example";
	public static String domain = "service.example";
	public static String localDomain = "localhost";
	public static String hfPrefix = "";
	public static String prefix = "";
	public static String testPrefix = "";

	static void initHfUrls() {
		// Appends one dot to a non-empty prefix that lacks it, so dev becomes dev. and the host
		// reads dev.authhf.service.example. An empty prefix stays empty and gives
		// authhf.service.example. The result is written back to the field, so a second build does
		// not add another dot.
		if (!TextUtils.isEmpty(hfPrefix) && !hfPrefix.endsWith(".")) {
			hfPrefix = hfPrefix + ".";
		}
		hfUrls = new HashMap<>();
		// LOCAL ignores prefix and domain and is identical in all three tables.
		hfUrls.put("LOCAL", "http://" + "localhost");
		hfUrls.put("AUTH", "http://" + hfPrefix + "authhf." + hfDomain);
		hfUrls.put("PAY", "http://" + hfPrefix + "payhf." + hfDomain);
		hfUrls.put("DD", "http://" + hfPrefix + "ddhf." + hfDomain);
		hfUrls.put("FACE", "http://" + hfPrefix + "facehf." + hfDomain);
		hfUrls.put("UAC", "http://" + hfPrefix + "uachf." + hfDomain);
		hfUrls.put("TEN", "http://" + hfPrefix + "tenanthf." + hfDomain);
		hfUrls.put("ORDER", "http://" + hfPrefix + "orderhf." + hfDomain);
		hfUrls.put("REPORT", "http://" + hfPrefix + "reporthf." + hfDomain);
		hfUrls.put("TRANSFER", "http://" + hfPrefix + "transferhf." + hfDomain);
		hfUrls.put("MATCH", "http://" + hfPrefix + "matchhf." + hfDomain);
		hfUrls.put("TRAIN", "http://" + hfPrefix + "traininghf." + hfDomain);
		hfUrls.put("WX", "http://" + hfPrefix + "wxhf." + hfDomain);
		// Unlike the other entries, SWIM and RING_SWITM use labels without the hf suffix, while
		// RING_SWITM_TEST shares the host of ORDER.
		hfUrls.put("SWIM", "http://" + hfPrefix + "swimming." + hfDomain);
		hfUrls.put("SWIMMINGHF", "http://" + hfPrefix + "swimminghf." + hfDomain);
		hfUrls.put("RING_SWITM_TEST", "http://" + hfPrefix + "orderhf." + hfDomain);
		hfUrls.put("RING_SWITM", "http://" + hfPrefix + "order." + hfDomain);
	}

	static void initUrls() {
		if (!TextUtils.isEmpty(prefix) && !prefix.endsWith(".")) {
			prefix = prefix + ".";
		}
		urls = new HashMap<>();
		urls.put("LOCAL", "http://" + "localhost");
		urls.put("AUTH", "http://" + prefix + "auth." + domain);
		urls.put("PAY", "http://" + prefix + "pay." + domain);
		urls.put("DD", "http://" + prefix + "dd." + domain);
		urls.put("FACE", "http://" + prefix + "face." + domain);
		urls.put("UAC", "http://" + prefix + "uac." + domain);
		urls.put("TEN", "http://" + prefix + "tenant." + domain);
		urls.put("ORDER", "http://" + prefix + "order." + domain);
		urls.put("REPORT", "http://" + prefix + "report." + domain);
		urls.put("TRANSFER", "http://" + prefix + "transfer." + domain);
		urls.put("MATCH", "http://" + prefix + "match." + domain);
		urls.put("TRAIN", "http://" + prefix + "training." + domain);
		// WX is a fixed host that ignores both prefix and domain.
		urls.put("WX", "http://wx.example");
		// SWIM is the only entry in any table that uses https.
		urls.put("SWIM", "https://" + prefix + "swimming." + domain);
		urls.put("SWIMMINGHF", "http://" + prefix + "swimminghf." + domain);
		urls.put("RING_SWITM_TEST", "http://" + prefix + "orderhf." + domain);
		urls.put("RING_SWITM", "http://" + prefix + "order." + domain);
	}

	static void initTestUrls(){
		if (!TextUtils.isEmpty(testPrefix) && !testPrefix.endsWith(".")) {
			testPrefix = testPrefix + ".";
		}
		testUrls = new HashMap<>();
		testUrls.put("LOCAL", "http://" + "localhost");
		testUrls.put("AUTH", "http://" + testPrefix + "auth." + localDomain);
		testUrls.put("PAY", "http://" + testPrefix + "pay." + localDomain);
		testUrls.put("DD", "http://" + testPrefix + "dd." + localDomain);
		testUrls.put("FACE", "http://" + testPrefix + "face." + localDomain);
		testUrls.put("UAC", "http://" + testPrefix + "uac." + localDomain);
		testUrls.put("TEN", "http://" + testPrefix + "tenant." + localDomain);
		testUrls.put("ORDER", "http://" + testPrefix + "order." + localDomain);
		testUrls.put("REPORT", "http://" + testPrefix + "report." + localDomain);
		testUrls.put("TRANSFER", "http://" + testPrefix + "transfer." + localDomain);
		testUrls.put("MATCH", "http://" + testPrefix + "match." + localDomain);
		testUrls.put("TRAIN", "http://" + testPrefix + "training." + localDomain);
		testUrls.put("WX", "http://" + testPrefix + "wx." + localDomain);
		testUrls.put("SWIM", "http://" + testPrefix + "swimming." + localDomain);
		testUrls.put("SWIMMINGHF", "http://" + testPrefix + "swimminghf." + localDomain);
		testUrls.put("RING_SWITM_TEST", "http://" + testPrefix + "orderhf." + localDomain);
		testUrls.put("RING_SWITM", "http://" + testPrefix + "order." + localDomain);
	}
}

// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) written for this project: no WeChat app is present, so nothing is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Three methods only; the SDK's IWXAPI also has isWXAppInstalled.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

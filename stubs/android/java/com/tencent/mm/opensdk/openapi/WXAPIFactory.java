// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) written for this project: no WeChat app is present, so nothing is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /** The API answers as on a device without WeChat: nothing sent or handled. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // handler is never called here, whereas the SDK hands a WeChat intent's request or
                // response to onReq/onResp.
                return false;
            }
        };
    }
}

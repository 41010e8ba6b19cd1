// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) written for this project: no WeChat app is present, so nothing is sent.
package com.tencent.mm.opensdk.modelbase;

/**
 * Holds only getType; the SDK's BaseReq also has transaction and openId fields.
 */
public abstract class BaseReq {

    public abstract int getType();
}

// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) written for this project: no WeChat app is present, so nothing is sent.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /**
     * Only ERR_OK is defined here, while the SDK also lists negative failure codes such as
     * ERR_USER_CANCEL.
     */
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();
}

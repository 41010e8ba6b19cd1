// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) written for this project: no WeChat app is present, so nothing is sent.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * No Resp here, unlike the SDK's SendAuth.Resp, which carries the code.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}

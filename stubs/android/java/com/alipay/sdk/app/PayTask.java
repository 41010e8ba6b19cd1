// Stand-in for the Alipay SDK PayTask (com.alipay.sdk.app) written for this project: billing is not rebuilt, every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String STATUS = "6001";
    private static final String MEMO = "用户取消";

    /**
     * The activity is ignored here, while the real PayTask uses it to start the Alipay payment.
     */
    public PayTask(Activity activity) {
    }

    /** The old result string, here always "resultStatus={6001};memo={用户取消};result={}". */
    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS + "};memo={" + MEMO + "};result={}";
    }
}

// Stand-in for the UnionPay SDK UPPayAssistEx (com.unionpay) written for this project: billing is not rebuilt, the payment plug-in is never there.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    /** Starts nothing and reports the plug-in as not installed. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}

package com.dallerio.woyaoyundong.helper;

import android.content.Context;

import com.dallerio.woyaoyundong.view.dialog.VipExplainDialog;

/**
 * Builds the app's dialogs for one screen.
 */
public class LoadingDialogFactory {

    private final Context context;

    private LoadingDialogFactory(Context context) {
        this.context = context;
    }

    public static LoadingDialogFactory with(Context context) {
        return new LoadingDialogFactory(context);
    }

    public VipExplainDialog createVipExplainDialog() {
        return new VipExplainDialog.Builder(context).create();
    }
}

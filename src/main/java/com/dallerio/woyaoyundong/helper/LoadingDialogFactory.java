/*
 * Builds dialogs for a screen. with() ties an instance to a Context for the VIP explain dialog,
 * while the static create() returns a CommonDialog builder and needs no instance.
 */
package com.dallerio.woyaoyundong.helper;

import android.content.Context;

import com.dallerio.woyaoyundong.dialog.CommonDialog;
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

    /**
     * A confirm/cancel dialog; the caller adds the text and the listener.
     */
    public static CommonDialog.Builder create(Context context) {
        // setShowCancel(true) makes the builder a two-button dialog from the start.
        return new CommonDialog.Builder(context).setShowCancel(true);
    }

    public VipExplainDialog createVipExplainDialog() {
        return new VipExplainDialog.Builder(context).create();
    }
}

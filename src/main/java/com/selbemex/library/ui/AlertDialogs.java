/*
 * Static builders for AppCompat alert dialogs that create, show and return the dialog in one call.
 * An optional button is added only when its text is non-null. showCallDialog reuses show with
 * fixed button labels.
 */
package com.selbemex.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * 常用对话框
 */
public class AlertDialogs {

    /**
     * A null cancelText leaves the dialog with the OK button only. A null listener just closes the
     * dialog.
     */
    public static Dialog show(Context context, String title, String message,
                              String okText, DialogInterface.OnClickListener okListener,
                              String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // Builder.show both creates and shows the dialog; the returned instance lets callers
        // dismiss it later.
        return builder.show();
    }

    /**
     * 单选列表；点击列表项交给 itemListener，由它决定是否关闭
     */
    public static Dialog showSingleChoice(Context context, String title, String[] items, int checkedItem,
                                          DialogInterface.OnClickListener itemListener,
                                          String positiveText, DialogInterface.OnClickListener positiveListener,
                                          String negativeText, DialogInterface.OnClickListener negativeListener,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, itemListener)
                .setCancelable(cancelable);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.create();
        // This is set on the created dialog because the builder has no setter for it.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 拨号对话框：确认后先回调 listener，再打开拨号界面
     */
    public static Dialog showCallDialog(final Context context, String title, final String phoneNumber,
                                        final DialogInterface.OnClickListener listener) {
        // The cancel button gets a null listener, so it only closes the dialog.
        return show(context, title, phoneNumber, "呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, and no call permission is needed. The context should be an
                // Activity, because no FLAG_ACTIVITY_NEW_TASK is added.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
            }
        }, "取消", null);
    }
}

// Stand-in for NDialog 1.x (com.necer.ndialog) written for this project: the confirm dialog only.
package com.necer.ndialog;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class NDialog {

    private final Context context;
    private String title;
    private String message;
    private boolean titleCenter;
    private int messageSize;
    private int messageColor;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        /** which: 0 for the negative button, 1 for the positive one. */
        void onClick(int which);
    }

    public NDialog(Context context) {
        this.context = context;
    }

    public NDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NDialog setTitleCenter(boolean titleCenter) {
        this.titleCenter = titleCenter;
        return this;
    }

    public NDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NDialog setMessageSize(int sp) {
        this.messageSize = sp;
        return this;
    }

    public NDialog setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public NDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    /**
     * The type argument is ignored: this stub always builds a plain system AlertDialog with fixed
     * 取消/确定 buttons, whereas NDialog uses type to choose which kind of dialog it creates.
     */
    public AlertDialog create(int type) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", click)
                .setPositiveButton("确定", click);
        if (titleCenter && title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, 0);
            builder.setCustomTitle(titleView);
        } else {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                TextView messageView = dialog.findViewById(android.R.id.message);
                if (messageView == null) {
                    return;
                }
                if (messageSize > 0) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
                }
                if (messageColor != 0) {
                    messageView.setTextColor(messageColor);
                }
            }
        });
        return dialog;
    }
}

/*
 * Shows a single-line EditText in an AlertDialog and keeps the dialog open until the caller's
 * listener dismisses it.
 */
package com.selbemex.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * 单行输入对话框
 */
public class InputDialogs {

    public interface OnInputListener {
        void onInput(DialogInterface dialog, String text);
    }

    /**
     * OK does not close the dialog by itself: the listener gets the trimmed text and dismisses the
     * dialog once the input is acceptable.
     */
    public static Dialog show(Context context, String title, String hint, String text,
                              final OnInputListener listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine();
        editText.setHint(hint);
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the prefilled text.
            editText.setSelection(editText.getText().length());
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // getButton returns the button only after show(), so the listener is attached afterwards
        // and replaces the default one that dismisses.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener OK does nothing, and only the cancel button or Back closes
                // the dialog.
                if (listener != null) {
                    listener.onInput(dialog, editText.getText().toString().trim());
                }
            }
        });
        return dialog;
    }
}

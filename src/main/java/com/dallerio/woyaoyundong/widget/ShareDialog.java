/*
 * Builds a single popup from the popup_share layout and wires its two buttons to it. show() drops
 * the popup below an anchor view. Either button dismisses it and then reports the click, with the
 * clicked view, to the caller's ShareCallback.
 */
package com.dallerio.woyaoyundong.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dallerio.woyaoyundong.R;

/**
 * A small pop-up under the share button with 分享 and 取消; each closes it and tells the callback.
 */
public class ShareDialog {

    private final PopupWindow popup;

    public ShareDialog(Context context, final ShareCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        // The last argument makes the popup focusable, so it takes key events such as Back while
        // it is shown.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.share_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the popup already gone and may
                // open another window.
                popup.dismiss();
                callback.onPositiveClick(v);
            }
        });
        view.findViewById(R.id.share_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                callback.onNegativeClick(v);
            }
        });
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public interface ShareCallback {
        void onPositiveClick(View v);

        void onNegativeClick(View v);
    }
}

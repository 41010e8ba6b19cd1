/*
 * Confirm dialog built through its nested Builder, which collects content, cancel-button
 * visibility, back-key cancelability and a DialogListener before create() passes itself to the
 * constructor. The constructor first sets up the window (no title, transparent background, dim
 * behind) and then inflates dialog_common and wires the confirm and cancel views to the listener.
 * Neither button dismisses the dialog itself; that is left to the listener's callbacks. When the
 * dialog is attached to its window, its width is set to 85% of the screen width.
 */
package com.dallerio.woyaoyundong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import android.text.TextUtils;

public class CommonDialog extends Dialog {

    private TextView titleView;

    private TextView contentView;

    private LinearLayout layoutWallet;

    private TextView sureView;

    private TextView dismissView;

    private DialogListener listener;

    private Builder builder;

    /**
     * Both callbacks are empty by default, so a subclass overrides only the ones it needs.
     */
    public abstract static class DialogListener {

        public void onConfirm(CommonDialog dialog) {
        }

        public void onCancel(CommonDialog dialog) {
        }
    }

    public static class Builder {

        protected Context context;

        private String title;

        private String content;

        private boolean showCancel;

        public Builder setListener(DialogListener dialogListener) {
            this.listener = dialogListener;
            return this;
        }

        private DialogListener listener;

        /**
         * Defaults to false, so the back key does not cancel the dialog unless setCancelable(true)
         * is called.
         */
        private boolean cancelable = false;

        public String getTitle() {
            return title;
        }


        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder(Context context) {

            this.context = context;
        }

        public CommonDialog create() {
            return new CommonDialog(this);
        }

    }

    public CommonDialog(Builder builder) {

        super(builder.context);

        // Must be set before initWindow, which reads builder.cancelable.
        this.builder = builder;

        // Window setup runs before initViews because requestWindowFeature has to be called before
        // setContentView.
        initWindow();

        initViews(builder);
    }

    private void initWindow() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置背景色
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // This only stops outside touches from closing the dialog. The back key follows the
            // builder's cancelable.
            setCanceledOnTouchOutside(false);
            setCancelable(builder.cancelable);
        } catch (Exception e) {
            // Any failure in window setup is only printed, and the dialog is still built.
            e.printStackTrace();
        }
    }

    private void initViews(final Builder builder) {
        try {
            // With no listener set, both buttons do nothing.
            listener = builder.listener;
            setContentView(R.layout.dialog_common);
            layoutWallet = findViewById(R.id.dialog_confirm_wallet_rlyt);
            titleView = findViewById(R.id.dialog_common_title_tv);
            contentView = findViewById(R.id.dialog_common_content_tv);
            sureView = findViewById(R.id.dialog_common_sure_tv);
            dismissView = findViewById(R.id.dialog_common_dismiss_tv);
            View verLine = findViewById(R.id.back_buy_ver_line);

            // An empty or null title or content leaves the text from the layout in place.
            if (!TextUtils.isEmpty(builder.getTitle())) {
                titleView.setText(builder.getTitle());
            }
            if (!TextUtils.isEmpty(builder.getContent())) {
                contentView.setText(builder.getContent());
            }

            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm(CommonDialog.this);
                    }
                }
            });

            // The cancel view and the vertical line are shown or hidden together.
            dismissView.setVisibility(builder.showCancel ? View.VISIBLE : View.GONE);
            verLine.setVisibility(builder.showCancel ? View.VISIBLE : View.GONE);

            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(CommonDialog.this);
                    }
                }
            });

        } catch (Exception e) {
            // Errors while wiring the views are printed and swallowed, leaving any views not yet
            // set up unwired.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.85f) = 918 pixels; the height
            // is left as the window had it.
            lp.width = (int) (dm.widthPixels * .85f); // 设置窗口宽度为屏幕宽度的百分之85
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

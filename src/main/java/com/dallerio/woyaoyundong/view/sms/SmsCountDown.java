/*
 * A CountDownTimer that ticks once per second. Each tick disables the holder's button and shows
 * the seconds left, and onFinish enables the button again with retry text.
 */
package com.dallerio.woyaoyundong.view.sms;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时：计时中发送按钮不可用并显示剩余秒数，结束后恢复
 */
public class SmsCountDown extends CountDownTimer {

    private final SmsCodeViewHolder holder;

    public SmsCountDown(SmsCodeViewHolder holder, int seconds) {
        // 1000L turns the multiplication into long arithmetic.
        super(seconds * 1000L, 1000L);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView view = holder.getSendCodeView();
        view.setEnabled(false);
        // Rounds up, so the label never shows 0 while time remains. For example, 59400 ms becomes
        // (59400 + 999) / 1000 = 60.
        view.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        TextView view = holder.getSendCodeView();
        view.setEnabled(true);
        view.setText("重新获取");
    }
}

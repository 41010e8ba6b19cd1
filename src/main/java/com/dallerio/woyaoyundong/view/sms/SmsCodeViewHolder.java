/*
 * SmsCountDown asks for the button on every tick and at finish, so the button is not cached.
 */
package com.dallerio.woyaoyundong.view.sms;

import android.widget.TextView;

/**
 * A screen with a send-code button, which SmsCountDown counts down on.
 */
public interface SmsCodeViewHolder {

    TextView getSendCodeView();
}

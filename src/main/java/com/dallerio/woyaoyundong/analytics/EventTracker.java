/*
 * Passes an event name, a label and a context straight to TalkingData's TCAgent.onEvent.
 */
package com.dallerio.woyaoyundong.analytics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 统计事件，交给 TalkingData
 */
public class EventTracker {

    public static void trackEvent(String event, String label, Context context) {
        TCAgent.onEvent(context, event, label);
    }
}

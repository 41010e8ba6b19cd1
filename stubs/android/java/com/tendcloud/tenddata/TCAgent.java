// Stand-in for the TalkingData analytics SDK TCAgent (com.tendcloud.tenddata) written for this project: reports nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public final class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }
}

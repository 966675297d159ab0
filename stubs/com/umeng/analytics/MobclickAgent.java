// Stand-in for Umeng's MobclickAgent. The served analytics jar (com.umeng.umsdk:analytics:8.0.0)
// needs Umeng's common SDK, whose served build is rejected by the JVM's verifier under
// Robolectric; analytics services are not rebuilt, so events are only logged here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}

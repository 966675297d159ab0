/*
 * Stand-in for JPush's JCommonService (the Android push client, cn.jiguang.sdk:jpush/jcore),
 * which no registry serves. Push is not rebuilt: the service connects to no push server and
 * receives nothing; it only lets the app's JpushService be declared and started.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push client's common service; here it does nothing and cannot be bound. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for the Play Services GCM listener service base, which no registry serves: a Service
 * whose start intent hands its "from" extra and its other extras to onMessageReceived.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start intent with extras counts as a message here; Play Services also checks the
        // intent's action.
        Bundle data = intent == null ? null : intent.getExtras();
        if (data != null) {
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

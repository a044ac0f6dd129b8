/*
 * Stand-in for Play services' WearableListenerService: a service whose own client receives the
 * messages of the in-process link in onMessageReceived.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // This returns null, whereas Play services' onBind is final and returns its own binder.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}

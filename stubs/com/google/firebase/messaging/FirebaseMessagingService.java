// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: with no push
// service behind it, a message arrives as the start intent's EXTRA_DATA extra (a Serializable
// Map<String, String>) and is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_DATA = "data";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra(EXTRA_DATA) instanceof Map) {
            onMessageReceived(new RemoteMessage((Map<String, String>) intent.getSerializableExtra(EXTRA_DATA)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Receives Firebase Cloud Messaging messages and passes each one to FCMManager, obtained with the
 * application context.
 */
package com.quatevan.fcm.library;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMListenerService extends FirebaseMessagingService {

    private static final String TAG = FCMListenerService.class.getSimpleName();
    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Any exception in this hand-off is caught and discarded, so that message is silently
        // dropped.
        try {
            FCMManager.getInstance(getApplicationContext()).onMessage(message);
        } catch (Exception ignored) {

        }
    }
}

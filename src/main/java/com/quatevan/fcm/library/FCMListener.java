/*
 * Callback contract for push events: a Play services error, device registration with its ID, and
 * each incoming message.
 */
package com.quatevan.fcm.library;

import com.google.firebase.messaging.RemoteMessage;

public interface FCMListener {
    void onPlayServiceError();

    void onDeviceRegistered(String registerId);

    void onMessage(RemoteMessage data);
}

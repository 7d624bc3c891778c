/*
 * Handles Firebase instance-ID token refresh callbacks. It does no work itself and passes the
 * event on by starting a separate service in this library.
 */
package com.quatevan.fcm.library;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMIdListenerService extends FirebaseInstanceIdService {
    private static final String TAG = FCMIdListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Hand the refreshed token off to SaveFCMIdService.
        startService(new Intent(this, SaveFCMIdService.class));
    }
}

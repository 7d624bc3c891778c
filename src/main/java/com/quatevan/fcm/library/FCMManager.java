package com.quatevan.fcm.library;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands registration and incoming messages on to the one registered FCMListener; stores nothing.
 */
public class FCMManager {
    private static FCMManager instance;

    private final Context context;
    private FCMListener listener;

    private FCMManager(Context context) {
        this.context = context;
    }

    public static synchronized FCMManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FCMManager(app);
        }
        return instance;
    }

    /**
     * Without Play services the listener gets onPlayServiceError. Otherwise, while no token is
     * kept, SaveFCMIdService fetches one and reports it through onDeviceRegistered.
     */
    public void registerListener(FCMListener listener) {
        this.listener = listener;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            listener.onPlayServiceError();
        } else if (TextUtils.isEmpty(PrefsHelper.getFCMToken(context))) {
            context.startService(new Intent(context, SaveFCMIdService.class));
        }
    }

    public void onMessage(RemoteMessage message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public void onDeviceRegistered(String token) {
        if (listener != null) {
            listener.onDeviceRegistered(token);
        }
    }
}

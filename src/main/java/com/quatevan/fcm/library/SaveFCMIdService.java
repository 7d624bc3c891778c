package com.quatevan.fcm.library;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Obtains this install's token, keeps it for PrefsHelper.getFCMToken and reports it to FCMManager.
 */
public class SaveFCMIdService extends IntentService {

    public SaveFCMIdService() {
        super("SaveFCMIdService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            PrefsHelper.setFCMToken(this, token);
            FCMManager.getInstance(this).onDeviceRegistered(token);
        }
    }
}

package com.quatevan.fcm.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own store of the FCM token.
 */
public class PrefsHelper {
    private static final String PREFS = "fcm_library", KEY_TOKEN = "fcm_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept token, or null while none has been obtained. */
    public static String getFCMToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    static void setFCMToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }
}

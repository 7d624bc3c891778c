// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: this install's token is made
// once at random and kept in the app's SharedPreferences. Like the real getInstance() it takes no
// Context; it uses the running Application.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id", KEY_TOKEN = "token";
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        try {
            return new FirebaseInstanceId((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}

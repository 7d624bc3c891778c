/*
 * Checks how MyApplication keeps a map under a preferences key. Entries are stored one by one, so
 * a later map overwrites only the keys it holds and a null map leaves the stored ones unchanged.
 * Clearing one entry's own key removes just that value.
 */
package zensator.com.main.application;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Works on the "profile" map that login and profile screens read, using a token and a first
     * name as the two entries.
     */
    @Test
    public void profileMapIsKeptPerKeySoClearingTheTokenEndsTheSession() {
        Context ctx = RuntimeEnvironment.getApplication();
        HashMap<String, String> login = new HashMap<>();
        login.put("token", "abc");
        login.put("firstname", "Anna");
        MyApplication.setToSharedPreferencesHashMapValue(ctx, "profile", login);

        // A profile update without a token keeps the stored one.
        HashMap<String, String> update = new HashMap<>();
        update.put("firstname", "Ann");
        MyApplication.setToSharedPreferencesHashMapValue(ctx, "profile", update);
        MyApplication.setToSharedPreferencesHashMapValue(ctx, "profile", null);
        // The token survives both the token-less update and the null map, while firstname takes
        // the update's value.
        assertEquals("abc", MyApplication.getFromSharedPreferencesHashMapValue(ctx, "profile", "token", ""));
        assertEquals("Ann", MyApplication.getFromSharedPreferencesHashMapValue(ctx, "profile", "firstname", null));

        // Logout and a rejected session clear "profile_token" this way.
        MyApplication.setToSharedPreferences(ctx, "profile" + "_" + "token", null);
        // With the token's own key cleared, the lookup falls back to the empty default while
        // firstname is kept.
        assertEquals("", MyApplication.getFromSharedPreferencesHashMapValue(ctx, "profile", "token", ""));
        assertEquals("Ann", MyApplication.getFromSharedPreferencesHashMapValue(ctx, "profile", "firstname", null));
    }
}

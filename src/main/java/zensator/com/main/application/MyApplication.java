/*
 * Receives push messages through a listener registered in onCreate, and each one goes through
 * storeMessage. storeMessage flattens the string map into JSON and reads it into a GcmMessage with
 * Gson. It then drops organiser messages when notifications are switched off, fills in defaults,
 * stores the message and posts it on EventBus. The remaining static helpers read and write the
 * default SharedPreferences, load images into ImageViews with Glide, and build Universal Image
 * Loader settings. storeMessage initialises GcmDatabaseManager itself on every call, so callers
 * need no setup order.
 */
package zensator.com.main.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quatevan.fcm.library.FCMListener;
import com.quatevan.fcm.library.FCMManager;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Map;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.gcmmessagelibrary.GcmMessage;
import zensator.com.gcmmessagelibrary.MessageEvent;
import zensator.com.gcmmessagelibrary.NetworkingEvent;
import zensator.com.gcmsql.GcmDatabaseManager;
import zensator.com.gcmsql.GcmMessagesSql;

/**
 * Application: shared-preference and image helpers used across the app, and the receiver of push
 * messages, which are stored in the message table and announced on EventBus.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is registered on the FCMManager instance for this application, so every
        // incoming message reaches storeMessage while the process runs.
        FCMManager.getInstance(this).registerListener(new FCMListener() {
            @Override
            public void onPlayServiceError() {
            }

            // The token is sent to the server after login (LoginFragment), nothing to do here.
            @Override
            public void onDeviceRegistered(String registerId) {
            }

            @Override
            public void onMessage(RemoteMessage data) {
                // Only the message's data map is used; storeMessage runs with the application
                // context, so it never holds on to an activity.
                storeMessage(getApplicationContext(), data.getData());
            }
        });
    }

    /**
     * Turns push data into a stored GcmMessage and posts it. "invitation" holds a JSON object as a
     * string; its values are copied into the flat columns, since the object itself is not stored.
     */
    static void storeMessage(Context ctx, Map<String, String> data) {
        // A message without data is neither stored nor posted.
        if (data == null)
            return;
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Null values are skipped, so Gson leaves those fields at their Java defaults.
            if (entry.getValue() == null)
                continue;
            // Every value except "invitation" goes in as a JSON string; Gson's built-in adapters
            // read number and boolean fields from string tokens, so "false" still fills a boolean
            // field.
            if (entry.getKey().equals("invitation"))
                json.add("invitation", new JsonParser().parse(entry.getValue()));
            else
                json.addProperty(entry.getKey(), entry.getValue());
        }
        // Example: {title: "Hi", is_networking_message: "false"} with "notifications" stored as
        // false stops at the next check, so nothing is stored or posted.
        GcmMessage gcmMessage = new Gson().fromJson(json, GcmMessage.class);
        // Organiser messages follow the Settings switch, which counts as on until it is stored.
        if (!gcmMessage.is_networking_message() && !getFromSharedPreferences(ctx, "notifications", true))
            return;
        // Without an invitation, person_id and contact_status keep whatever Gson read from the
        // flat keys.
        if (gcmMessage.getInvitation() != null) {
            gcmMessage.setPerson_id(gcmMessage.getInvitation().getPerson_id());
            gcmMessage.setContact_status(gcmMessage.getInvitation().getContact_status());
        }
        // A datetime sent by the server is kept; only a missing one is set to the time of arrival.
        if (gcmMessage.getDatetime() == null)
            gcmMessage.setDatetime(TestVariable.sdf.format(new Date()));
        // Every new message starts unread, whatever the data said.
        gcmMessage.setIsread(false);

        // The database name and version come from resources, so init must run before the insert
        // below on every path.
        GcmDatabaseManager.init(ctx, ctx.getString(R.string.db_name), ctx.getResources().getInteger(R.integer.db_version));
        // Stores first, so the posted object carries its generated message_id.
        GcmMessagesSql.addMessageToDataBase(gcmMessage);

        // Every stored message is posted, and networking messages also raise a second event
        // carrying message_person_id.
        EventBus.getDefault().post(new MessageEvent(gcmMessage));
        if (gcmMessage.is_networking_message())
            EventBus.getDefault().post(new NetworkingEvent(gcmMessage.getMessage_person_id()));
    }


    // shared preferences

    private static SharedPreferences prefs(Context ctx) {
        // Every helper below uses this one default preferences file, so keys from different
        // helpers share one namespace.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Stores each entry under "<name>_<key>" and keeps keys the map lacks, so "profile_token" can be
     * cleared on its own. A null map stores nothing.
     */
    public static void setToSharedPreferencesHashMapValue(Context ctx, String name, Map<String, String> values) {
        if (values == null)
            return;
        SharedPreferences.Editor editor = prefs(ctx).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Example: name "profile" and key "token" give "profile_token", the key
            // ServiceGenerator reads for its Authorization header.
            editor.putString(name + "_" + entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        editor.apply();
    }

    /**
     * Builds the same "<name>_<key>" key as the setter; ("profile", "token", "") returns "" until
     * a token is stored.
     */
    public static String getFromSharedPreferencesHashMapValue(Context ctx, String name, String key, String defaultValue) {
        return prefs(ctx).getString(name + "_" + key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setToSharedPreferences(Context ctx, String key, String value) {
        if (value == null)
            prefs(ctx).edit().remove(key).apply();
        else
            prefs(ctx).edit().putString(key, value).apply();
    }

    public static void setToSharedPreferences(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static void setToSharedPreferences(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void setToSharedPreferences(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    /**
     * Reading a key with a different type than the one it was stored with throws
     * ClassCastException, so each key must keep one type.
     */
    public static boolean getFromSharedPreferences(Context ctx, String key, boolean defaultValue) {
        return prefs(ctx).getBoolean(key, defaultValue);
    }

    public static int getFromSharedPreferences(Context ctx, String key, int defaultValue) {
        return prefs(ctx).getInt(key, defaultValue);
    }

    public static long getFromSharedPreferences(Context ctx, String key, long defaultValue) {
        return prefs(ctx).getLong(key, defaultValue);
    }


    // images

    /**
     * No cross-fade: most targets are CircleImageViews, which cannot draw a transition drawable.
     */
    public static void setImage(ImageView imageView, Context ctx, String url, int placeholder) {
        Glide.with(ctx).load(url).placeholder(placeholder).dontAnimate().into(imageView);
    }

    public static void setOvalImage(final ImageView imageView, Context ctx, String url, int placeholder) {
        // asBitmap makes setResource receive a Bitmap, and centerCrop fills the view before the
        // bitmap is clipped to a circle.
        Glide.with(ctx).load(url).asBitmap().centerCrop().placeholder(placeholder).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The drawable uses the view's resources so the density matches the screen it is
                // drawn on.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * The progress bar is hidden when the load ends, whether it succeeded or not.
     */
    public static void setImageWithListener(ImageView imageView, Context ctx, String url, final ProgressBar progressBar) {
        // Both callbacks return false, so Glide still sets the loaded image or the error drawable
        // itself.
        Glide.with(ctx).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A null progress bar is allowed; the load then runs without one.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    public static void setImageWithoutPlaceHolder(ImageView imageView, Context ctx, String url) {
        Glide.with(ctx).load(url).into(imageView);
    }

    public static void setRectangleImage(ImageView imageView, Context ctx, String url, int placeholder) {
        // centerCrop fills the view's rectangle and cuts off the overflow instead of letting the
        // image leave empty bands.
        Glide.with(ctx).load(url).centerCrop().placeholder(placeholder).into(imageView);
    }

    /**
     * Only the default display options are set here; every other loader setting keeps the
     * library's default.
     */
    public static ImageLoaderConfiguration getImageLoaderConf(Context ctx) {
        return new ImageLoaderConfiguration.Builder(ctx)
                .defaultDisplayImageOptions(options())
                .build();
    }

    public static DisplayImageOptions options() {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha, which halves
        // bitmap memory for opaque images.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}

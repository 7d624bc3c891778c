// Stand-in for Google Play services' com.google.android.gms.maps.MapView: instead of map tiles it
// shows the camera and the markers of its GoogleMap as text.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "map_camera_lat", KEY_LON = "map_camera_lon", KEY_ZOOM = "map_camera_zoom";

    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    /**
     * Map attributes in attrs, such as a starting camera, are ignored here, whereas Google Play
     * services' MapView reads them into its map options.
     */
    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.cameraPosition = new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LON)), savedInstanceState.getFloat(KEY_ZOOM));
        }
        render();
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    /** Drops the callbacks still waiting for the map; none of them runs afterwards. */
    public void onDestroy() {
        pending.clear();
        handler.removeCallbacksAndMessages(null);
    }

    // Nothing runs in the background, so there is nothing to start or stop.
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empty here, whereas Google Play services' MapView frees cached map data when memory runs
     * low.
     */
    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map == null ? null : map.cameraPosition;
        if (camera != null) {
            outState.putDouble(KEY_LAT, camera.target.latitude);
            outState.putDouble(KEY_LON, camera.target.longitude);
            outState.putFloat(KEY_ZOOM, camera.zoom);
        }
    }

    /** Hands the map to the callback on the main thread, once onCreate has made it. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void render() {
        StringBuilder sb = new StringBuilder();
        CameraPosition camera = map.cameraPosition;
        if (camera != null) {
            sb.append("Camera ").append(format(camera.target)).append(String.format(Locale.US, ", zoom %.1f", camera.zoom));
        }
        for (Marker marker : map.markers) {
            sb.append(sb.length() > 0 ? "\n" : "");
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                sb.append(marker.getTitle()).append('\n');
            }
            sb.append("Marker ").append(format(marker.getPosition()));
        }
        text.setText(sb);
    }

    private static String format(LatLng latLng) {
        return latLng == null ? "-" : String.format(Locale.US, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }
}

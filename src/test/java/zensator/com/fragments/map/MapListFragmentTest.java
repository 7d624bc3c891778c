/*
 * Robolectric tests for the venue map list: opening it from the drawer, its sorted rows, opening
 * an area's photo map, and the QR scan path that starts an activity for a result and feeds the
 * returned text back to the menu activity. Each test begins with openList, which waits until the
 * last area's name is shown, so later text checks see the loaded list. scan taps the scan row and
 * pops the started-for-result intent, so each call consumes one started activity and the next call
 * sees a fresh one. The camera permission, granted or denied on the application shadow before
 * scan, decides whether the camera activity is the one started.
 */
package zensator.com.fragments.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.fragments.pages.MapPointFrameLayout;
import zensator.com.fragments.pages.PagesTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapListFragmentTest extends PagesTestBase {

    @Test
    public void areasAreSortedByNameWithAddressAndIconAndOpenTheirPhotoMap() throws Exception {
        MapListFragment list = openList();
        screenshot(activity(), "pages-map-list");
        // Rows read as the scan row, then each area's name followed by its address, in
        // alphabetical order of name.
        assertEquals(Arrays.asList("Scan QR code", "Atrium", "12 River Street, Building C, Springfield",
                "Conference Centre", "12 River Street, Building C, Springfield",
                "Exhibition Pavilion", "3 Park Avenue, Springfield"), texts(list.getView()));
        RecyclerView rows = list.mRecyclerView;
        // Each of the first three laid-out rows must have a drawable set in image1.
        for (int i = 0; i < 3; i++)
            assertNotNull(((android.widget.ImageView) rows.getChildAt(i).findViewById(R.id.image1)).getDrawable());

        tap(list.getView(), "Exhibition Pavilion");
        // Tapping an area replaces the list with its MapFragment, and waitForMarkers draws frames
        // until four markers are placed and fully opaque.
        MapFragment map = waitForScreen(MapFragment.class);
        waitForMarkers(map, 4);
        assertEquals("Exhibition Pavilion", activity().getToolbarTitle());
        assertEquals(Arrays.asList("Stand 1", "Stand 2", "Info Desk", "First Aid"), markerNames(map));
        // Opened from the list, the bottom bar is shown and the toolbar carries the area's name;
        // the scan test below expects the opposite of both.
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.bottomCont).getVisibility());
    }

    @Test
    public void scannedPointCodeOpensTheMapAtThatPoint() {
        MapListFragment list = openList();
        // Granted before the tap, so the scan row starts CameraActivity itself rather than asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = scan(list);
        assertEquals(CameraActivity.class.getName(), scan.getComponent().getClassName());

        // the scanner reads a code and hands back its text
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan).create().get();
        // The scanned text names map area 2 and point 7; the result's raw bytes and points are
        // null, since only the text is read.
        camera.handleResult(new Result("{\"map_area_id\":2,\"map_point_id\":7}", null, null, BarcodeFormat.QR_CODE));
        assertTrue(camera.isFinishing());
        // After the read the camera activity must finish, and its result code and intent are
        // handed to the menu activity as the answer to the scan request.
        shadowOf(activity()).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        MapFragment map = waitForScreen(MapFragment.class);
        waitForMarkers(map, 4);
        // Lets the focus animation on the scanned point run before its scale is checked.
        frames(1500);
        assertEquals("Map", activity().getToolbarTitle());
        assertEquals(View.GONE, map.getView().findViewById(R.id.bottomCont).getVisibility());
        // Only Info Desk may be animating and scaled above 0.34; every other marker must be
        // neither, with the marker's name as the assertion message.
        for (MapPointFrameLayout marker : markers(map)) {
            boolean asked = marker.getObject().getName().equals("Info Desk");
            assertEquals(marker.getObject().getName(), asked, marker.isAnimationRun());
            assertEquals(marker.getObject().getName(), asked, marker.getScaleX() > 0.34f);
        }
    }

    @Test
    public void unknownPointMalformedCodeAndRefusedCameraEachShowTheirDialog() {
        MapListFragment list = openList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // point 7 lies in area 2, not in area 1
        shadowOf(activity()).receiveResult(scan(list), Activity.RESULT_OK, new Intent().putExtra("result", "{\"map_area_id\":1,\"map_point_id\":7}"));
        assertEquals(Arrays.asList("Point not found", "This QR code does not match any point on the maps.", "OK"), dialogTexts());
        shadowOf(activity()).receiveResult(scan(list), Activity.RESULT_OK, new Intent().putExtra("result", "https://example.org/ticket"));
        assertEquals(Arrays.asList("Wrong QR code", "This QR code is not a map point code.", "OK"), dialogTexts());
        // Neither error dialog may leave the list screen.
        assertTrue(screen() instanceof MapListFragment);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Intent ask = scan(list);
        // String.valueOf keeps a null component, as on an implicit intent, from throwing.
        assertFalse(CameraActivity.class.getName().equals(String.valueOf(ask.getComponent())));
        // Answers the permission request the way the platform does: CAMERA with result -1, the
        // denied value.
        shadowOf(activity()).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        assertEquals(Arrays.asList("No camera access", "Allow the app to use the camera to scan QR codes.", "OK"), dialogTexts());
    }

    /**
     * Logs past the login, opens the list from the drawer and waits until the last area's name is
     * shown, so every area has loaded.
     */
    MapListFragment openList() {
        launchPastLogin();
        MapListFragment list = (MapListFragment) openFromDrawer("Venue map");
        waitFor(() -> texts(list.getView()).contains("Exhibition Pavilion"));
        return list;
    }

    /** Taps the scan button and returns the activity it started. */
    Intent scan(MapListFragment list) {
        tap(list.getView(), "Scan QR code");
        // Peeks first so a missing start fails the assertion with a clear message, then takes it
        // off the queue so the next scan sees only its own start.
        ShadowActivity.IntentForResult started = shadowOf(activity()).peekNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity()).getNextStartedActivityForResult();
        return started.intent;
    }

    /**
     * Names in the id order that markers returns, as the test compares them with a fixed list.
     */
    static List<String> markerNames(MapFragment map) {
        List<String> names = new ArrayList<>();
        for (MapPointFrameLayout marker : markers(map))
            names.add(marker.getObject().getName());
        return names;
    }
}

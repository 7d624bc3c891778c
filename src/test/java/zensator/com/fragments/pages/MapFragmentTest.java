/*
 * Robolectric tests for the photo map screen: marker placement, gestures on the photo view, marker
 * dialogs, the category filter and the access page. Markers live in pointsContainer, which must be
 * scaled and moved along with the photo view's image. onScreen maps a marker's centre through the
 * container's matrix into photo-view coordinates, and imagePoint inverts the image matrix and
 * rescales from drawable pixels to the area's map size. A marker that follows the photo therefore
 * keeps the same imagePoint under any zoom, which assertStayOn checks, by the id order of markers,
 * against the points recorded before the gestures. touch builds one- or two-finger touchscreen
 * events, so pinches can be simulated.
 */
package zensator.com.fragments.pages;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.additional.AppSingleton;
import zensator.com.expandablebutton.ExpandableButtonRowHolder;
import zensator.com.model.MapArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends PagesTestBase {

    @Test
    public void photoMapPlacesMarkersThatFollowPinchDoubleTapAndDrag() throws Exception {
        MapFragment map = openMap("Conference Centre");
        screenshot(activity(), "pages-map");
        List<String> names = new ArrayList<>();
        List<PointF> places = new ArrayList<>();
        for (MapPointFrameLayout marker : markers(map)) {
            names.add(marker.getObject().getName());
            // The marker's spot in map pixels before any gesture, kept to compare against after
            // each one.
            PointF at = imagePoint(map, marker);
            places.add(at);
            // at its place: the pass-off nudges markers by at most 30 px of the fitted map
            assertTrue(marker.getObject().getName() + " at " + at, Math.hypot(at.x - marker.getObject().getMap_x(), at.y - marker.getObject().getMap_y()) < 70);
        }
        assertEquals(Arrays.asList("Hall A", "Hall B", "Cloakroom", "Cafe"), names);

        View photo = map.photoView;
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // Marker 0's screen position is kept to prove at the end that the view itself moved.
        float[] before = onScreen(map, markers(map).get(0));
        // double tap zooms in
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps at the centre, 100 ms apart, fall within the platform's double-tap
        // timeout.
        touch(photo, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, t, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(photo, t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, t + 100, t + 150, MotionEvent.ACTION_UP, x, y);
        frames(500);
        // A scale above 2 on the container shows the markers followed the zoom.
        assertTrue(map.pointsContainer.getScaleX() > 2);
        assertStayOn(map, places);
        // drag
        t = SystemClock.uptimeMillis();
        // Drags 60 px left and 40 px up, in five moves of 12 and 8 px.
        touch(photo, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++)
            touch(photo, t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 12 * i, y - 8 * i);
        touch(photo, t, t + 120, MotionEvent.ACTION_UP, x - 60, y - 40);
        frames(100);
        assertStayOn(map, places);
        // pinch in, back towards the whole map
        float scale = map.pointsContainer.getScaleX();
        t = SystemClock.uptimeMillis();
        touch(photo, t, t, MotionEvent.ACTION_DOWN, x - 150, y);
        // The second finger goes down as pointer index 1, shifted into the action, with the
        // fingers 300 px apart.
        touch(photo, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 150, y, x + 150, y);
        for (int i = 1; i <= 5; i++)
            touch(photo, t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x - 150 + 12 * i, y, x + 150 - 12 * i, y);
        touch(photo, t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 90, y, x + 90, y);
        touch(photo, t, t + 140, MotionEvent.ACTION_UP, x - 90, y);
        frames(100);
        assertTrue(map.pointsContainer.getScaleX() < scale);
        assertStayOn(map, places);
        // More than 5 px of change on screen shows the gestures moved the map, so assertStayOn was
        // not passing only because nothing moved.
        assertTrue(Math.abs(onScreen(map, markers(map).get(0))[0] - before[0]) > 5);
    }

    @Test
    public void markerTapShowsItsTextAndMoreOpensThePageOrTheNoContentDialog() {
        MapFragment map = openMap("Conference Centre");
        tapMarker(map, "Hall A");
        // The dialog shows the marker's name and description with Close and More.
        assertEquals(Arrays.asList("Hall A", "Main stage, 400 seats", "Close", "More"), dialogTexts());
        tap(dialogView(), "More");
        ParallaxFragment page = waitForScreen(ParallaxFragment.class);
        assertEquals("Place", activity().getToolbarTitle());
        assertEquals("Hall A", page.text1.getText().toString());
        assertTrue(html(page.webView).contains("<h2>Hall A</h2><p>The main stage with 400 seats and live captions.</p>"));

        // Back returns to the map; the frames let its markers settle before the next tap.
        activity().onBackPressed();
        map = waitForScreen(MapFragment.class);
        frames(1500);
        tapMarker(map, "Cloakroom");
        tap(dialogView(), "More");
        frames(300);
        // Cloakroom has no page, so More shows a dialog and the map stays on screen.
        assertEquals(Arrays.asList("No details", "There is no more information about this place.", "OK"), dialogTexts());
        assertTrue(screen() instanceof MapFragment);
    }

    @Test
    public void aCategoryRowPassesTapsToItsListenerAndOneNotYetBoundIgnoresItsSwitch() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_content, null);
        ExpandableButtonRowHolder holder = new ExpandableButtonRowHolder(row);
        // Clicked before any listener is set; the test passes only if this does not throw.
        row.findViewById(R.id.checkbox).performClick();
        List<View> taps = new ArrayList<>();
        holder.setClickListener((view, position) -> taps.add(view));
        row.performClick();
        // Exactly one tap reaches the listener, the row itself; the earlier checkbox click is not
        // recorded.
        assertEquals(Arrays.asList(row), taps);
    }

    @Test
    public void categoryFilterHidesAndShowsItsMarkers() {
        MapFragment map = openMap("Conference Centre");
        tap(map.getView(), "Categories");
        frames(500);
        // The checkbox sits beside the category's label in the label's parent.
        View halls = find(map.getView(), "Halls");
        assertTrue(find(map.getView(), "Services") != null);
        ((View) halls.getParent()).findViewById(R.id.checkbox).performClick();
        frames(500);
        // Unticking Halls hides both halls and leaves the other markers shown, in id order.
        assertEquals(Arrays.asList("Cloakroom", "Cafe"), shown(map));
        ((View) halls.getParent()).findViewById(R.id.checkbox).performClick();
        frames(500);
        // Ticking again brings back all four markers.
        assertEquals(Arrays.asList("Hall A", "Hall B", "Cloakroom", "Cafe"), shown(map));
    }

    @Test
    public void accessIconOpensTheAreasAccessPage() throws Exception {
        MapFragment map = openMap("Exhibition Pavilion");
        // image2Toplabel is the access icon on the map screen.
        map.image2Toplabel.performClick();
        ParallaxMapFragment access = waitForScreen(ParallaxMapFragment.class);
        frames(300);
        assertEquals("Access", activity().getToolbarTitle());
        // The access page lists a map line, the address, a walking note, then each kind of
        // transport followed by its lines.
        assertEquals(Arrays.asList("Camera 52.23450, 21.01780, zoom 12.0\n3 Park Avenue, Springfield\nMarker 52.23450, 21.01780",
                "Five minutes' walk through the park.", "Buses", "9", "31", "Trams", "2", "11", "Subway", "M2", "M3"), texts(access.getView()));
        screenshot(activity(), "pages-access-from-map");
    }

    /** From the drawer's map list, the way a user gets there; returns once the markers are shown. */
    MapFragment openMap(String area) {
        launchPastLogin();
        View list = openFromDrawer("Venue map").getView();
        // Waits until the list shows the area, since rows load asynchronously.
        waitFor(() -> texts(list).contains(area));
        tap(list, area);
        MapFragment map = waitForScreen(MapFragment.class);
        // Every area used here has four markers.
        waitForMarkers(map, 4);
        return map;
    }

    /**
     * Only markers that are VISIBLE, in id order.
     */
    static List<String> shown(MapFragment map) {
        List<String> names = new ArrayList<>();
        for (MapPointFrameLayout marker : markers(map))
            if (marker.getVisibility() == View.VISIBLE)
                names.add(marker.getObject().getName());
        return names;
    }

    /**
     * Sends only a down event at (5, 5) inside the marker's image; the tests expect the dialog
     * after it. Throws when no marker has the name.
     */
    void tapMarker(MapFragment map, String name) {
        for (MapPointFrameLayout marker : markers(map))
            if (marker.getObject().getName().equals(name)) {
                long t = SystemClock.uptimeMillis();
                touch(marker.findViewById(R.id.image), t, t, MotionEvent.ACTION_DOWN, 5, 5);
                frames(300);
                return;
            }
        throw new AssertionError("no marker " + name);
    }

    static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** A marker's centre in the photo view, as drawn: through the points container's scale and move. */
    static float[] onScreen(MapFragment map, MapPointFrameLayout marker) {
        float[] p = {marker.getLeft() + marker.getWidth() / 2f, marker.getTop() + marker.getHeight() / 2f};
        // getMatrix applies the container's scale and move about its pivot, giving coordinates
        // relative to its own left and top; adding the container's offset from the photo view
        // moves them into the photo view's frame.
        map.pointsContainer.getMatrix().mapPoints(p);
        p[0] += map.pointsContainer.getLeft() - map.photoView.getLeft();
        p[1] += map.pointsContainer.getTop() - map.photoView.getTop();
        return p;
    }

    /** The spot of the map (in the area's map pixels) under a marker's centre, by the photo view's image matrix. */
    static PointF imagePoint(MapFragment map, MapPointFrameLayout marker) {
        float[] p = onScreen(map, marker);
        Matrix inverse = new Matrix();
        // The image matrix maps drawable pixels to view pixels, so its inverse takes a view point
        // back onto the drawable.
        map.photoView.getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        Drawable d = map.photoView.getDrawable();
        MapArea area = AppSingleton.getInstance().getMapArea();
        // Drawable pixels are rescaled to map pixels: with a drawable 1000 px wide and map_width
        // 2000, drawable x 250 gives map x 500.
        return new PointF(p[0] * area.getMap_width() / d.getIntrinsicWidth(), p[1] * area.getMap_height() / d.getIntrinsicHeight());
    }

    /**
     * Relies on markers and places sharing the id order; a shift of 1 map pixel or more fails.
     */
    static void assertStayOn(MapFragment map, List<PointF> places) {
        List<MapPointFrameLayout> markers = markers(map);
        for (int i = 0; i < markers.size(); i++) {
            PointF at = imagePoint(map, markers.get(i));
            assertTrue(markers.get(i).getObject().getName() + " moved off its spot: " + at + " not " + places.get(i),
                    Math.hypot(at.x - places.get(i).x, at.y - places.get(i).y) < 1);
        }
    }

    /** Sends one touch event with one or two fingers (x, y pairs) to the view. */
    static void touch(View view, long down, long time, int action, float... xy) {
        // Pairs of floats give pointers: four values make two fingers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Builds the event with no meta or button state, precision 1 on both axes, device 0, no
        // edge flags, touchscreen source and no flags, then recycles it after dispatch.
        MotionEvent event = MotionEvent.obtain(down, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

package zensator.com.fragments.pages;

import android.app.Dialog;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertNotNull;

/** Steps a user takes on the pages area's screens: drawer entries, taps on texts, dialogs. */
public abstract class PagesTestBase extends AppTestBase {

    /**
     * Frames come on the looper's clock, as on a device: otherwise Robolectric moves the clock on
     * with every frame asked for, and the map's endless pulse would keep the looper busy for ever.
     */
    @Before
    public void framesOnTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Taps the drawer row with the given title (scrolling to it) and waits for its screen. */
    protected Fragment openFromDrawer(String title) {
        RecyclerView drawer = openDrawer();
        frames(500);
        for (int i = 0; find(drawer, title) == null && i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            texts(drawer);
        }
        tap(drawer, title);
        frames(700);
        return screen();
    }

    /** Lets time pass while drawing frames, so drawer and list animations run as on screen. */
    protected void frames(long millis) {
        for (long t = 0; t < millis; t += 50) {
            settle(50);
            draw(activity().getWindow().getDecorView());
        }
    }

    /** The fragment shown in the main container. */
    protected Fragment screen() {
        return controller.get().getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Waits until a screen of the given class is shown with its views. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F waitForScreen(Class<F> type) {
        waitFor(() -> type.isInstance(screen()) && screen().getView() != null);
        return (F) screen();
    }

    /** Performs a click on the nearest clickable view around the visible text under root. */
    protected static void tap(View root, String text) {
        texts(root);
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        settle(100);
    }

    protected static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The markers on a photo map, by point id. */
    protected static List<MapPointFrameLayout> markers(MapFragment map) {
        List<MapPointFrameLayout> markers = new ArrayList<>();
        for (int i = 0; i < map.pointsContainer.getChildCount(); i++)
            markers.add((MapPointFrameLayout) map.pointsContainer.getChildAt(i));
        markers.sort((a, b) -> a.getObject().getId() - b.getObject().getId());
        return markers;
    }

    /** Waits until the map's markers are placed and shown. */
    protected void waitForMarkers(MapFragment map, int count) {
        waitFor(() -> {
            frames(50);
            List<MapPointFrameLayout> markers = markers(map);
            return markers.size() == count && markers.stream().allMatch(m -> m.getAlpha() == 1);
        });
    }

    protected MenuActivity activity() {
        return controller.get();
    }
}

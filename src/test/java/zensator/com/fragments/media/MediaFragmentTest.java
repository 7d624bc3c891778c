/*
 * Robolectric tests for the media gallery: the Media screen lists categories, and tapping one
 * starts GalleryActivity, which shows a three-column grid and a paged viewer with a counter, arrow
 * buttons, tap-to-toggle bars and swipes. openGallery takes the drawer path and builds the gallery
 * from the intent the menu activity started, so each test drives its own ActivityController and
 * destroys it at the end. Because the gallery is a separate activity, the local frames(View, long)
 * draws the gallery's decor view, whereas the inherited frames(long) would draw only the menu
 * activity's window. swipe sends single-pointer events to the pager.
 */
package zensator.com.fragments.media;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.PagesTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaFragmentTest extends PagesTestBase {

    @Test
    public void categoryOpensItsGridAndTheViewerPagesThroughItsImages() throws Exception {
        ActivityController<GalleryActivity> controller = openGallery("Day two");
        GalleryActivity gallery = controller.get();
        View window = gallery.getWindow().getDecorView();
        MediaItemFragment grid = (MediaItemFragment) gallery.getFragmentManager().findFragmentById(R.id.frame_container);
        // Waits for the adapter to load; "Day two" must then hold exactly two items, laid out
        // three to a row.
        waitFor(() -> grid.adapter.getItemCount() > 0);
        assertEquals(2, grid.adapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.mRecyclerView.getLayoutManager()).getSpanCount());
        // The first draw lays out the grid's children; then frames are drawn 50 ms at a time until
        // the second cell holds a TransitionDrawable, the sign its image has been set.
        draw(window);
        waitFor(() -> {
            frames(window, 50);
            return ((ImageView) grid.mRecyclerView.getChildAt(1).findViewById(R.id.imageSquare)).getDrawable() instanceof TransitionDrawable;
        });
        // Lets the transition finish so the screenshot shows the full image.
        frames(window, 500);
        screenshot(gallery, "pages-media-grid");

        // Clicking the second cell opens the viewer at its index, 1.
        grid.mRecyclerView.getChildAt(1).findViewById(R.id.mainCont).performClick();
        settle(500);
        MediaSwitcherFragment viewer = (MediaSwitcherFragment) gallery.getFragmentManager().findFragmentById(R.id.frame_container);
        ViewPager pager = (ViewPager) viewer.getView().findViewById(R.id.view_pager);
        TextView counter = (TextView) gallery.findViewById(R.id.galleryCounter);
        View top = gallery.findViewById(R.id.galleryTopBar), bottom = viewer.getView().findViewById(R.id.shareButtonCont);
        frames(window, 400);
        screenshot(gallery, "pages-media-viewer");
        // The counter is one-based: item 1 of 2 shows "2 of 2", and the top bar starts fully
        // shown.
        assertEquals("2 of 2", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1f, top.getAlpha(), 0);

        // The left arrow moves to item 0 and hides the top bar.
        viewer.getView().findViewById(R.id.leftButton).performClick();
        frames(window, 400);
        assertEquals("1 of 2", counter.getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0f, top.getAlpha(), 0);

        // Pages are tagged with their position; one tap on page 0 shows both bars and a second
        // hides them again.
        pager.findViewWithTag(0).performClick();
        frames(window, 400);
        assertEquals(1f, top.getAlpha(), 0);
        assertEquals(1f, bottom.getAlpha(), 0);
        pager.findViewWithTag(0).performClick();
        frames(window, 400);
        assertEquals(0f, top.getAlpha(), 0);
        assertEquals(0f, bottom.getAlpha(), 0);

        // A left swipe: down at x 300, five moves 40 px apart down to x 100, then up at 100 after
        // 60 ms; the 200 px drag turns to item 1.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        swipe(pager, t, t, MotionEvent.ACTION_DOWN, 300, y);
        for (int i = 1; i <= 5; i++)
            swipe(pager, t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 40 * i, y);
        swipe(pager, t, t + 60, MotionEvent.ACTION_UP, 100, y);
        frames(window, 600);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 of 2", counter.getText().toString());

        // The grid button puts the grid back in the frame container.
        viewer.getView().findViewById(R.id.gridButton).performClick();
        settle(500);
        assertTrue(gallery.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MediaItemFragment);
        // Tears the gallery down so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theViewerKeepsOnlyThePagesBesideTheCurrentOne() throws Exception {
        ActivityController<GalleryActivity> controller = openGallery("Day one");
        View window = controller.get().getWindow().getDecorView();
        MediaItemFragment grid = (MediaItemFragment) controller.get().getFragmentManager().findFragmentById(R.id.frame_container);
        // "Day one" holds three items; the viewer is opened on the first and moved to the last
        // with two right-arrow clicks.
        waitFor(() -> grid.adapter.getItemCount() == 3);
        draw(window);
        grid.mRecyclerView.getChildAt(0).findViewById(R.id.mainCont).performClick();
        settle(500);
        View viewer = controller.get().getFragmentManager().findFragmentById(R.id.frame_container).getView();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        viewer.findViewById(R.id.rightButton).performClick();
        frames(window, 400);
        viewer.findViewById(R.id.rightButton).performClick();
        frames(window, 400);
        // With ViewPager's default limit of one page beside the current one, at the last item only
        // items 1 and 2 remain attached.
        assertEquals(2, pager.getCurrentItem());
        // the last two pages, each an image and its text
        assertEquals(4, pager.getChildCount());
        controller.pause().stop().destroy();
    }

    /** Opens Media from the drawer, taps the category and starts the gallery it asks for. */
    private ActivityController<GalleryActivity> openGallery(String category) throws Exception {
        launchPastLogin();
        MediaFragment media = (MediaFragment) openFromDrawer("Media");
        waitFor(() -> texts(media.getView()).size() == 2);
        screenshot(activity(), "pages-media");
        assertEquals(Arrays.asList("Day one", "Day two"), texts(media.getView()));
        tap(media.getView(), category);
        Intent started = shadowOf(activity()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, started).setup();
    }

    /**
     * Coordinates are in the view's own frame; down, the gesture's start time, repeats on every
     * event of one gesture, and each event is recycled after dispatch because obtain takes it from
     * a pool.
     */
    static void swipe(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Steps in 50 ms slices, so 400 gives eight rounds of settling the looper and drawing the
     * gallery window.
     */
    static void frames(View window, long millis) {
        for (long t = 0; t < millis; t += 50) {
            settle(50);
            draw(window);
        }
    }
}

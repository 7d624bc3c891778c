package zensator.com.sport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sport edition's screens as a user reaches them: drawer entries, rows found by their text. */
abstract class SportTestBase extends AppTestBase {

    protected View screen() {
        return controller.get().findViewById(R.id.frame_container);
    }

    /** The HTML the shown page's web view was given. */
    protected String page() {
        WebView web = (WebView) first(screen(), v -> v instanceof WebView);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the text, and checks the page that opens: its title and a part of its HTML. */
    protected void tapToPage(String text, String title, String html) {
        tap(screen(), text);
        frames(1000);
        assertEquals(title, controller.get().getToolbarTitle());
        assertTrue(page().contains(html));
    }

    /** Starts past the login and opens a drawer entry, whose label the toolbar then shows. */
    protected MenuActivity launchInto(String label) {
        MenuActivity activity = launchPastLogin();
        open(label);
        assertEquals(label, activity.getToolbarTitle());
        return activity;
    }

    /** Opens a drawer entry by its label and lets its screen load. */
    protected void open(String label) {
        View drawer = openDrawer();
        frames(500);
        tap(drawer, label);
        frames(1500);
    }

    /** Lets the time pass drawing frames, so the drawer closes as on screen. */
    protected void frames(long millis) {
        for (long t = 0; t < millis; t += 100) {
            settle(100);
            draw(controller.get().getWindow().getDecorView());
        }
    }

    /** Taps a text as a user does: the nearest view around it that takes taps. */
    protected static void tap(View root, String text) {
        View v = findShown(root, text);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        settle(700);
    }

    /** The list row (a RecyclerView child) showing the text. */
    protected static View row(View root, String text) {
        View v = findShown(root, text);
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** The visible TextView under root showing exactly the text, after a frame is drawn. */
    protected static TextView findShown(View root, String text) {
        draw(root.getRootView());
        TextView found = find(root, text);
        assertNotNull("no \"" + text + "\" shown", found);
        return found;
    }
}

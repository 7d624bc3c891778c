package zensator.com.fragments.events;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import zensator.com.AppTestBase;
import zensator.com.additional.MyProgressDialog;
import zensator.com.cebulaapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the expandable list screens of the events area (schedule, guests, contacts). */
public abstract class ListTestBase extends AppTestBase {

    /** Taps a drawer entry by its title, as a user does, without waiting for its data. */
    protected void tapDrawer(String title) {
        RecyclerView drawer = openDrawer();
        frames();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (texts(drawer.getChildAt(i)).contains(title)) {
                drawer.getChildAt(i).performClick();
                frames();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Opens a drawer entry and waits until its list has rows. */
    protected RecyclerView open(String title) {
        tapDrawer(title);
        return loaded();
    }

    /** Draws frames while time passes, so the drawer's slide comes to its end. */
    private void frames() {
        for (int i = 0; i < 4; i++) {
            draw(controller.get().getWindow().getDecorView());
            settle(200);
        }
    }

    /** Waits until the screen's list has rows. */
    protected RecyclerView loaded() {
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
        settle(300);
        return list();
    }

    /** Opens a drawer entry while the server holds its answer back: the progress dialog shows first, then the list. */
    protected RecyclerView openShowingProgress(String title) {
        Dialog progress;
        synchronized (server) {
            tapDrawer(title);
            progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof MyProgressDialog && progress.isShowing());
        }
        RecyclerView list = loaded();
        assertFalse(progress.isShowing());
        return list;
    }

    /** With the server down, a pull to refresh ends in the connection error dialog. */
    protected void refreshWithServerDown(RecyclerView list) {
        server.stop();
        pull(list);
        assertEquals("No internet connection", dialogTexts().get(0));
    }

    /** Goes back, as the back button does, to a list screen and waits for its rows. */
    protected RecyclerView back() {
        controller.get().onBackPressed();
        return loaded();
    }

    protected RecyclerView list() {
        return (RecyclerView) controller.get().findViewById(R.id.frame_container).findViewById(R.id.recycler_view);
    }

    /** The texts of every row of the list, one entry per row, scrolling through it. */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            out.add(String.join(" | ", texts(row(list, i))));
        return out;
    }

    /** The rows that show any text. */
    protected static List<String> shown(RecyclerView list) {
        return rows(list).stream().filter(r -> !r.isEmpty()).collect(Collectors.toList());
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        draw(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose texts, joined as in rows(), contain the given text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (String.join(" | ", texts(row)).contains(text))
                return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a row (its container) or a view in it, and lets the screen settle. */
    protected static void tap(View view) {
        View target = view.findViewById(R.id.container);
        (target != null ? target : view).performClick();
        settle(800);
    }

    /** Drags the list down from its top, as a user pulls to refresh, and lets the reload finish. */
    protected static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        View layout = (View) list.getParent();
        draw(layout.getRootView());
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 510, 0));
        settle(1500);
    }

    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            fail("no dialog showing");
        List<String> texts = texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        settle(500);
        return texts;
    }

    /** The HTML the detail page shows, once it has arrived. */
    protected String detailsHtml() {
        WebView web = (WebView) controller.get().findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The colour at the middle of a drawable, as drawn. */
    protected static int colour(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        copy.setBounds(0, 0, 8, 8);
        copy.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    protected int colour(int drawableRes) {
        return colour(controller.get().getDrawable(drawableRes));
    }
}

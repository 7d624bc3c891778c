/*
 * Checks the push inbox: how messages are stored and listed, how reading and deleting change the
 * unread badge, and where tapping a networking message leads. Messages come from push in
 * AppTestBase, either before or after the activity starts. openInbox taps the toolbar's messages
 * button, which opens the right-hand drawer holding the list. rows reads the attached rows, and
 * badge recovers the unread count by comparing rendered pixels. tap opens a row and reports either
 * the activity it started or the fragment now shown. Every helper reads the activity field, so
 * each test must call launchPastLogin before using them.
 */
package zensator.com.fragments.push;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zensator.com.AppTestBase;
import zensator.com.additional.Utils2;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.gcmsql.GcmMessagesSql;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.network.ApiInterface;
import zensator.com.network.ServiceGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushFragmentTest extends AppTestBase {

    private MenuActivity activity;

    @Test
    public void aPushMessageIsStoredAndShowsOnTopOfTheInboxWithTheUnreadCount() {
        // One arrives while no screen is open, one while the app runs.
        push("Welcome", "Badges are ready", null);
        // The first push arrived before any activity existed, so it must be read back from storage
        // when the menu starts.
        activity = launchPastLogin();
        push("Room change", "The workshop moved to Hall B", null);
        RecyclerView inbox = openInbox();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        // Newest first: the push sent after launch is on top.
        assertEquals(Arrays.asList("Room change: The workshop moved to Hall B", "Welcome: Badges are ready"), rows(inbox));
        assertEquals(2, badge());
    }

    @Test
    public void tapReadsSwipeRevealsDeleteAndDeleteAllAsksFirst() {
        activity = launchPastLogin();
        push("Welcome", "Badges are ready", null);
        push("Room change", "The workshop moved to Hall B", null);
        RecyclerView inbox = openInbox();

        // Row 0 is the newest message; tapping it opens a dialog and marks it read.
        inbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        settle(500);
        List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Only the title, the message and the button are compared; the dialog's entry at index 1
        // is not checked.
        assertEquals(Arrays.asList("Room change", "The workshop moved to Hall B", "OK"), Arrays.asList(dialog.get(0), dialog.get(2), dialog.get(3)));
        // One of the two unread messages has been read, so the count drops from 2 to 1.
        assertEquals(1, badge());
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 is the older message, which is still unread.
        View welcome = inbox.findViewHolderForAdapterPosition(1).itemView;
        swipeLeft(inbox, welcome);
        View delete = welcome.findViewById(R.id.delete_button);
        // The row has slid aside and uncovered the delete button.
        View row = welcome.findViewById(R.id.container);
        // The row's right edge must be within a tenth of the button's width of the button's left
        // edge; with a 200 px button the gap must be under 20 px.
        assertTrue(row.getX() + row.getWidth() - delete.getLeft() < delete.getWidth() / 10);
        delete.performClick();
        settle(500);
        assertEquals(Arrays.asList("Room change: The workshop moved to Hall B"), rows(inbox));
        // The deleted message was the only unread one, so the badge falls to zero.
        assertEquals(0, badge());

        activity.findViewById(R.id.deleteAllMessagesButton).performClick();
        settle(500);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Delete messages", "Do you want to delete all messages?", "Yes", "No"), texts(ask.getWindow().getDecorView()));
        // Clicks the dialog's Yes button rather than its No.
        first(ask.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().toString().equals("Yes")).performClick();
        settle(500);
        assertEquals(Arrays.asList(), rows(inbox));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyMessagesCont).getVisibility());
        // Checks storage as well, not just the list on screen.
        assertEquals(0, GcmMessagesSql.getAllGcmMessages().size());
    }

    @Test
    public void networkingMessagesOpenChatOrTheInvitationListsOrLogin() throws Exception {
        activity = launchPastLogin();
        push("Accepted", "", "{\"person_id\":2,\"contact_status\":\"INVITATION_ACCEPTED\"}");
        push("Sent", "", "{\"person_id\":2,\"contact_status\":\"INVITATION_REJECTED_BY_RECEIVER\"}");
        push("Received", "", "{\"person_id\":2,\"contact_status\":\"INVITATION_RECEIVED\"}");
        push("Chat", "", "");
        // Pushes list newest first, so row 0 is Chat, row 1 Received, row 2 Sent and row 3
        // Accepted. Without a stored profile, the Chat row leads to the login screen.
        assertEquals("LoginFragment", tap(0));

        HashMap<String, String> account = new HashMap<>();
        account.put("email", "anna@example.org");
        account.put("password", "anna-pass");
        // Stores the login response under the same preference key the app reads, so the next taps
        // take the signed-in routes.
        MyApplication.setToSharedPreferencesHashMapValue(activity, "profile",
                ServiceGenerator.createService(ApiInterface.class, activity).login("en", account).execute().body());
        // With a profile, the same row starts MyChatActivity, and the result reports its CHAT_ID
        // extra.
        assertEquals("chat with 3", tap(0));
        // The invitation rows switch the bottom navigation, and the test reads the chosen state
        // from the preference named "state".
        assertEquals("BottomNavigationFragment state 3", tap(1));
        assertEquals("BottomNavigationFragment state 4", tap(2));
        // The accepted-invitation row opens a chat whose id is that push's person_id.
        assertEquals("chat with 2", tap(3));

        // leaving while the drawer closes ends it there
        openInbox().findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();
        controller.pause().stop().destroy();
        // The activity it drove is already destroyed.
        controller = null;
        settle(1000);
        // Nothing was started after the activity went away.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the toolbar's messages button and returns the inbox list. */
    private RecyclerView openInbox() {
        messagesButton().performClick();
        settle(500);
        // Drawing the decor view lays out and binds the list's rows before they are read.
        draw(activity.getWindow().getDecorView());
        settle(100);
        return (RecyclerView) activity.findViewById(R.id.recycler_view_right);
    }

    /** Taps an inbox row and tells where it led. */
    private String tap(int position) {
        // One second lets the drawer close and the resulting navigation run.
        openInbox().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        settle(1000);
        // getNextStartedActivity takes the intent off the queue, so a later tap sees only its own
        // intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            return (started.getComponent().getClassName().equals(MyChatActivity.class.getName()) ? "chat with " : "? ") + started.getIntExtra("CHAT_ID", 0);
        String shown = activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName();
        // A missing state preference reads as -1.
        return shown.equals("BottomNavigationFragment") ? shown + " state " + MyApplication.getFromSharedPreferences(activity, "state", -1) : shown;
    }

    /** "title: message" of each row shown, top first. */
    private static List<String> rows(RecyclerView inbox) {
        // Only attached children are read, so rows scrolled out of view are not included.
        draw(inbox.getRootView());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < inbox.getChildCount(); i++) {
            View row = inbox.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text1)).getText() + ": " + ((TextView) row.findViewById(R.id.text2)).getText());
        }
        return rows;
    }

    private static void swipeLeft(RecyclerView list, View row) {
        // The gesture starts 10 px inside the row's right edge at its vertical middle; with a 1080
        // px row it starts at x 1070 and is released at 870.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px, 20 ms apart, drag the row 200 px to the left.
        for (int i = 1; i <= 10; i++) {
            settle(20);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 200, y, 0));
        // Five 100 ms frames let the row finish settling after release.
        for (int i = 0; i < 5; i++) {
            settle(100);
            draw(list.getRootView());
        }
    }

    private ActionMenuItemView messagesButton() {
        // Takes the first action item in the toolbar; the tests use it as the messages button.
        return (ActionMenuItemView) first(activity.findViewById(R.id.toolbar), v -> v instanceof ActionMenuItemView);
    }

    /** The count the messages icon shows: it is drawn as the app badges its own icon with that count. */
    private int badge() {
        // Tries counts 0 to 9 and returns the first count whose freshly badged icon draws the same
        // pixels, or -1 when none matches, so a count of ten or more cannot be read.
        Drawable icon = messagesButton().getItemData().getIcon();
        for (int count = 0; count < 10; count++) {
            // mutate gives this copy its own state, so setting a badge on it does not change other
            // drawables loaded from the same resource.
            LayerDrawable expected = (LayerDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_menu_messages).mutate();
            Utils2.setBadgeCount(activity, expected, count, R.id.ic_badge);
            // Same bounds give bitmaps of the same size; Bitmap.sameAs reports false when the
            // sizes differ.
            expected.setBounds(icon.getBounds());
            if (pixels(expected).sameAs(pixels(icon)))
                return count;
        }
        return -1;
    }

    private static Bitmap pixels(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts by the bounds' origin so a drawable whose bounds do not start at 0,0 still lands
        // inside the bitmap; empty bounds make createBitmap throw.
        canvas.translate(-bounds.left, -bounds.top);
        drawable.draw(canvas);
        return bitmap;
    }
}

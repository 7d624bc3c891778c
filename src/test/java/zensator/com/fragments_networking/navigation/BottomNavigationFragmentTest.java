/*
 * Exercises the five-tab bottom bar of the networking area after signing in: tab labels and badge
 * counts, and switching between the contact lists, invitations, profile and chat. It also covers
 * the dialogs the Chat tab shows before or after the networking window, or when networking is off.
 * Each click is followed by waiting for a view, list size or started activity that marks the new
 * tab's content. Between clicks the test server's networking times are moved to reach each Chat
 * dialog.
 */
package zensator.com.fragments_networking.navigation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;

import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.NetworkingTestBase;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BottomNavigationFragmentTest extends NetworkingTestBase {

    @Test
    public void fiveTabsSwitchListsProfileAndChatAndShowTheBadges() throws Exception {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        View bar = activity.findViewById(R.id.bottom_navigation);
        // Waiting for the badge "2" makes sure the counts have arrived before the bar's texts are
        // compared. Each badge follows its tab label, so My contacts shows 1 and Invitations shows
        // 2.
        waitFor(() -> texts(bar).contains("2"));
        screenshot(activity, "networking_tabs");
        assertEquals(Arrays.asList("All", "My contacts", "1", "Invitations", "2", "Chat", "Profile"), texts(bar));

        click(bar, "My contacts");
        // One entry marks the My contacts list; the All tab later shows 25.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        click(bar, "Invitations");
        waitFor(() -> activity.findViewById(R.id.collapse_container).getVisibility() == View.VISIBLE);
        click(bar, "Profile");
        waitFor(() -> activity.findViewById(R.id.change_password) != null);
        click(bar, "Chat");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        // A chat started from the tab carries DECISION false, the same as one started from the
        // drawer.
        assertFalse(chat.getBooleanExtra("DECISION", true));
        click(bar, "All");
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 25);
    }

    @Test
    public void chatTabShowsTheNotStartedEndedAndOffDialogs() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        View bar = activity.findViewById(R.id.bottom_navigation);
        // With both offsets positive the window lies ahead, with both negative it lies behind, and
        // with -60 and 60 it spans now. In this test these give the not-started dialog, the ended
        // dialog and, once deactivated, the off dialog.
        server.setNetworkingTimes(60, 120);
        click(bar, "Chat");
        waitFor(() -> dialogTexts().contains("Networking has not started yet"));
        server.setNetworkingTimes(-120, -60);
        click(bar, "Chat");
        waitFor(() -> dialogTexts().contains("Networking has ended"));

        server.setNetworkingTimes(-60, 60);
        click(bar, "Profile");
        waitFor(() -> activity.findViewById(R.id.left_button) != null);
        // Networking is switched off through the profile's Deactivate button and its confirmation
        // dialog.
        click(activity.findViewById(R.id.left_button), "Deactivate");
        click(dialogView(), "Yes");
        settle(1000);
        click(bar, "Chat");
        waitFor(() -> dialogTexts().contains("Networking is off"));
        // With networking off the Chat tab shows only the dialog and starts no chat activity.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}

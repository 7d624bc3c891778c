/*
 * Checks the networking screens after logIn. The helpers read the list shown under the current
 * tab: row finds a row by the name in its text1 and fails the test when none matches, shows
 * returns the texts in a row's mainCont, and names lists the names of the attached rows. The tests
 * cover paging, toolbar search, the group filter and its survival across recreation, the
 * invitation and contact tabs, the states set by the server's networking times, invitation actions
 * and unread counts. Each request the app makes is checked afterwards with sent against the
 * server's log.
 */
package zensator.com.fragments_networking.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.NetworkingTestBase;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NetworkingFragmentTest extends NetworkingTestBase {

    private static RecyclerView list(MenuActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The row showing the person's name. */
    private static View row(MenuActivity activity, String name) {
        RecyclerView list = list(activity);
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString().equals(name))
                return list.getChildAt(i);
        }
        fail("no row of " + name);
        // Never reached, because fail throws; it is there only to satisfy the compiler.
        return null;
    }

    private static List<String> shows(MenuActivity activity, String name) {
        return texts(row(activity, name).findViewById(R.id.mainCont));
    }

    private static List<String> names(MenuActivity activity) {
        RecyclerView list = list(activity);
        texts(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        return names;
    }

    /** Taps the toolbar's group filter. */
    private static void openFilter(MenuActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.filter, 0);
        settle(500);
    }

    private static void tab(MenuActivity activity, String title) {
        click(activity.findViewById(R.id.bottom_navigation), title);
        // The list is looked up on each poll, and a missing list is tolerated until the tab shows
        // one.
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        settle(500);
    }

    @Test
    public void listShowsEachPersonAndLoadsTheNextPageAsItScrolls() throws Exception {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        RecyclerView list = list(activity);
        // The first page holds 25 people.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        screenshot(activity, "networking_all");
        assertEquals(Arrays.asList("Ben Carter", "Product Designer at Hue", "No status", "Contact"), shows(activity, "Ben Carter"));
        assertEquals(Arrays.asList("Clara Diaz", "Partner at North Ventures", "Looking for mobile startups", "Invitation received"), shows(activity, "Clara Diaz"));
        assertEquals(Arrays.asList("David Evans", "iOS Developer at Orbit", "No status", "Invitation sent"), shows(activity, "David Evans"));
        assertEquals(Arrays.asList("Felix Gray", "Founder at Tiny Apps", "Hiring Android developers"), shows(activity, "Felix Gray"));
        // The row with a received invitation shows activeView, while the row of an existing
        // contact shows inactiveView.
        assertEquals(View.VISIBLE, row(activity, "Clara Diaz").findViewById(R.id.activeView).getVisibility());
        assertEquals(View.VISIBLE, row(activity, "Ben Carter").findViewById(R.id.inactiveView).getVisibility());

        // Scrolling to the last loaded row makes the list ask for the next page; the loop lets the
        // scroll progress frame by frame.
        list.smoothScrollToPosition(24);
        for (int i = 0; i < 20; i++) {
            settle(50);
            texts(list);
        }
        // The second page adds 3 more people, so 25 becomes 28.
        waitFor(() -> list.getAdapter().getItemCount() == 28);
        // Scrolling to the new last row attaches it, so names can see it.
        list.scrollToPosition(27);
        assertTrue(names(activity).contains("Guest 24"));
    }

    @Test
    public void searchFromTheToolbarAndItsReset() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        // The query is submitted, and only one person matches it.
        search.setQuery("developer", true);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("David Evans"), names(activity));
        // Clearing the query, even without submitting it, brings back the full first page in its
        // original order.
        search.setQuery("", false);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
        assertEquals("Ben Carter", names(activity).get(0));
    }

    @Test
    public void groupFilterNarrowsTheListAndAnOpenFilterOutlivesTheScreenBeingRecreated() throws Exception {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.filter).isVisible());
        openFilter(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Developers", "Designers", "Investors", "Clear", "Apply"), dialogTexts());
        // Picks the third group; the request below shows it goes out as group id 3, and the list
        // shrinks to two people.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Clara Diaz", "Felix Gray"), names(activity));
        screenshot(activity, "networking_group_filter");
        assertTrue(sent("POST /en/networking/list/", "\"groups\":[3]"));

        openFilter(activity);
        Bundle state = new Bundle();
        // The state is saved while the filter dialog is open, and then the activity is destroyed
        // and rebuilt from that state.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(MenuActivity.class).setup(state);
        settle(1000);
        MenuActivity recreated = controller.get();
        waitFor(() -> list(recreated) != null && list(recreated).getAdapter().getItemCount() > 0);
        openFilter(recreated);
        // After recreation, the filter still offers its groups.
        assertTrue(dialogTexts().contains("Investors"));
    }

    @Test
    public void invitationsTabSwitchesBetweenReceivedAndSentWithTheirCounts() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        tab(activity, "Invitations");
        assertEquals(Arrays.asList("Clara Diaz"), names(activity));
        // Each sub-tab button shows its count of new invitations.
        assertEquals("Received (new: 1)", ((TextView) activity.findViewById(R.id.button21)).getText().toString());
        assertEquals("Sent (new: 1)", ((TextView) activity.findViewById(R.id.button22)).getText().toString());
        // Switches to sent invitations; the wait below polls until the list has changed.
        activity.findViewById(R.id.button22).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0 && names(activity).equals(Arrays.asList("David Evans")));
        tab(activity, "My contacts");
        assertEquals(Arrays.asList("Ben Carter"), names(activity));
        // The received and sent buttons are hidden on the contacts tab.
        assertEquals(View.GONE, activity.findViewById(R.id.collapse_container).getVisibility());
    }

    @Test
    public void offNotYetAndEndedStatesFollowTheServersStatus() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        // With both values positive the server reports networking as not yet started; with both
        // negative, as ended.
        server.setNetworkingTimes(60, 120);
        tabEmpty(activity, "My contacts");
        List<String> shown = texts(activity.findViewById(R.id.no_items_container));
        assertEquals("Networking has not started yet", shown.get(0));
        // The second line must be one word, a date in dd.mm.yyyy form and a time in hh:mm form; on
        // failure the message shows the actual text.
        assertTrue(shown.get(1), shown.get(1).matches("\\w+, \\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d"));
        server.setNetworkingTimes(-120, -60);
        tabEmpty(activity, "All");
        assertEquals("Networking has ended", texts(activity.findViewById(R.id.no_items_container)).get(0));
        // With one value negative and one positive neither message applies, so the off state that
        // follows comes only from deactivating the profile.
        server.setNetworkingTimes(-60, 60);
        click(activity.findViewById(R.id.bottom_navigation), "Profile");
        waitFor(() -> activity.findViewById(R.id.left_button) != null);
        click(activity.findViewById(R.id.left_button), "Deactivate");
        click(dialogView(), "Yes");
        tabEmpty(activity, "All");
        assertEquals(Arrays.asList("Networking is off", "Networking is not available at this event."), texts(activity.findViewById(R.id.no_items_container)));
    }

    private static void tabEmpty(MenuActivity activity, String title) {
        click(activity.findViewById(R.id.bottom_navigation), title);
        // Waits for the empty-state container instead of rows, since these tabs show no list.
        waitFor(() -> activity.findViewById(R.id.no_items_container) != null && activity.findViewById(R.id.no_items_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitationsAreSentAcceptedAndRejectedAsTheServerAnswers() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
        row(activity, "Felix Gray").findViewById(R.id.mainCont).performClick();
        click(row(activity, "Felix Gray"), "Invite");
        ((EditText) dialogView().findViewById(R.id.edit_text)).setText("Coffee?");
        click(dialogView(), "Send");
        waitFor(() -> shows(activity, "Felix Gray").contains("Invitation sent"));
        // The person id is sent as a JSON string, and the invitation text goes out as its comment.
        assertTrue(sent("POST /en/networking/invitation/send/", "\"comment\":\"Coffee?\"", "\"person_id\":\"6\""));

        tab(activity, "Invitations");
        row(activity, "Clara Diaz").findViewById(R.id.mainCont).performClick();
        click(row(activity, "Clara Diaz"), "Accept");
        // Accepting removes the only received invitation from that list.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);

        tab(activity, "My contacts");
        assertEquals(Arrays.asList("Ben Carter", "Clara Diaz"), names(activity));
        click(row(activity, "Clara Diaz"), "Remove");
        ((EditText) dialogView().findViewById(R.id.edit_text)).setText("Wrong event");
        // The typed reason is sent as the rejection comment.
        click(dialogView(), "Reject with this reason");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        click(row(activity, "Ben Carter"), "Remove");
        // The preset answer is sent as the comment too, as the second assert below shows.
        click(dialogView(), "Not interested");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
        assertTrue(sent("POST /en/networking/invitation/reject/", "\"comment\":\"Wrong event\"", "\"person_id\":\"3\""));
        assertTrue(sent("POST /en/networking/invitation/reject/", "\"comment\":\"Not interested\"", "\"person_id\":\"2\""));

        tab(activity, "All");
        // Back in the full list, the removed contact's row now shows it was rejected by this user.
        assertEquals(Arrays.asList("Ben Carter", "Product Designer at Hue", "No status", "Rejected by me"), shows(activity, "Ben Carter"));
    }

    @Test
    public void aRejectedInvitationsRowShowsTheReason() {
        // Signs in as a different user, whose sent invitation was rejected.
        MenuActivity activity = logIn("ben@example.org", "ben-pass");
        click(activity.findViewById(R.id.bottom_navigation), "Invitations");
        waitFor(() -> activity.findViewById(R.id.collapse_container).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.button22).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0 && names(activity).contains("David Evans"));
        assertTrue(shows(activity, "David Evans").contains("Rejected"));
        row(activity, "David Evans").findViewById(R.id.mainCont).performClick();
        // Only the first three dialog texts are compared.
        assertEquals(Arrays.asList("Invitation rejected", "This person rejected your invitation.", "Reason: Have no time"), dialogTexts().subList(0, 3));
    }

    @Test
    public void unreadCountsShowOnRowsAndANetworkingPushRefreshesThem() throws Exception {
        // A message waiting on the server before sign-in shows as an unread count of 1 on that
        // contact's row.
        server.say("room-1-2", "user-2", "Ben Carter", "Hi Anna");
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        tab(activity, "My contacts");
        waitFor(() -> shows(activity, "Ben Carter").contains("1"));
        screenshot(activity, "networking_unread");

        server.say("room-1-2", "user-2", "Ben Carter", "Are you there?");
        // The server message alone does not refresh the row; the networking push that follows
        // makes it show 2.
        networkingPush("2", "Ben Carter", "Are you there?");
        waitFor(() -> shows(activity, "Ben Carter").contains("2"));
    }
}

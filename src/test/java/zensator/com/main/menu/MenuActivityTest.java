/*
 * Tests MenuActivity's navigation drawer: the order of its rows, and the fragment, arguments and
 * toolbar title each row opens. It also tests back navigation from a child screen up to leaving
 * the activity, and the update poll that reloads the menu. row scrolls the drawer list to a
 * position and draws it so the row exists. shown turns either a started browser intent or the
 * fragment in frame_container into one string, which tests compare against expected strings, some
 * written as regular expressions.
 */
package zensator.com.main.menu;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.TreeSet;

import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void drawerListsHeaderBuiltInEntriesTheServersMenuAndTheFooter() {
        launchPastLogin();
        List<String> shown = new ArrayList<>();
        // Texts of every row, from header to footer, are collected in adapter order.
        for (int pos = 0; pos < openDrawer().getAdapter().getItemCount(); pos++)
            shown.addAll(texts(row(pos)));
        // Server items without a title get their type's default title; news entries their news title.
        assertEquals(Arrays.asList("Event Guide", "Dashboard", "Schedule", "Networking", "Chat",
                "Venue map", "Guests", "Stadiums", "Teams", "Media", "Access", "Contact", "Announcements", "Press",
                "Welcome to the conference", "Tickets", "Programme", "About", "Company", "Settings"), shown);
    }

    @Test
    public void eachDrawerEntryOpensItsScreenWithItsArgumentsAndTitle() {
        MenuActivity activity = launchPastLogin();
        // One entry per click, in order: rows 1 up to the footer, then the footer's About, Company
        // and Settings buttons. Entries are matched as regular expressions, which lets the news
        // date vary.
        String[] expected = {
                "Dashboard <- TestScheduleFragment fragment_type=0",
                "Schedule <- TestScheduleFragment fragment_type=1",
                "Schedule <- LoginFragment ", // no token: login, the title stays
                "Schedule <- LoginFragment menu=true",
                "Venue map <- MapListFragment ",
                "Guests <- TestGuestsFragment ",
                "Guests <- TestGuestsFragment ", // Stadiums and Teams belong to the sport edition
                "Guests <- TestGuestsFragment ",
                "Media <- MediaFragment ",
                "Access <- AccessFragment ",
                "Contact <- TestContactsFragment ",
                "Announcements <- NewsListFragment fragment_type=2, id=1, sort_by_date=true",
                "Press <- NewsListFragment fragment_type=2, id=2, sort_by_date=false",
                "Welcome to the conference <- ParallaxFragment id=1, link=http://127.0.0.1:8089/images/news.png, "
                        + "text1=Welcome to the conference, text2=, text3=\\w+day, \\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d, type=2",
                "browser https://example.org/tickets",
                "Programme <- CustomUrlFragment custom_url=https://example.org/programme",
                "About <- AboutFragment ",
                "browser https://developer.example",
                "Settings <- SettingsFragment "};
        int footer = openDrawer().getAdapter().getItemCount() - 1;
        for (int i = 0; i < expected.length; i++) {
            // Positions run from 1 and stop at the footer, where the button index is i + 1 -
            // footer. For example, with the footer at 17, i = 16, 17 and 18 pick About, Company
            // and Settings.
            int pos = Math.min(i + 1, footer);
            View row = row(pos);
            if (pos == footer)
                row = row.findViewById(new int[]{R.id.about, R.id.company, R.id.settings}[i + 1 - footer]);
            row.performClick();
            settle(1000);
            String shown = shown(activity);
            // A row that opens a browser yields "browser" plus its URL instead of a screen
            // description.
            assertTrue(shown + " should match " + expected[i], shown.matches(expected[i]));
        }
    }

    @Test
    public void backGoesToTheParentThenTheDashboardThenLeaves() {
        MenuActivity activity = launchPastLogin();
        // Row 12 is Announcements, whose first news item opens a ParallaxFragment child screen.
        row(12).performClick();
        settle(1000);
        // The drawer closes as frames are drawn.
        draw(activity.getWindow().getDecorView());
        settle(100);
        RecyclerView news = (RecyclerView) screen(activity).getView().findViewById(R.id.recycler_view);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1000);
        assertTrue(shown(activity).startsWith("News <- ParallaxFragment"));

        // On a child screen the toolbar's navigation icon is back.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, which reaches the navigation icon without needing
        // its id.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        settle(1000);
        assertTrue(shown(activity).startsWith("Announcements <- NewsListFragment"));

        // Back from the parent list goes to the Dashboard rather than to the screen shown before
        // it.
        activity.onBackPressed();
        settle(1000);
        assertEquals("Dashboard <- TestScheduleFragment fragment_type=0", shown(activity));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        openDrawer();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it; the activity keeps running until the next
        // back.
        activity.onBackPressed();
        settle(500);
        draw(drawer.getRootView());
        settle(100);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewerUpdateDateReloadsTheMenuAndTellsTheUser() {
        MenuActivity activity = launchPastLogin();
        // The first poll only keeps the server's date.
        waitFor(() -> MyApplication.getFromSharedPreferences(activity, "update", 0L) > 0);
        // Counts onChanged calls, that is full reloads of the drawer list; a one-element array
        // lets the anonymous observer update it.
        final int[] reloads = {0};
        drawerList().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });

        // Each resume polls at once; the raw date stored under "test" shows that the answer came.
        MyApplication.setToSharedPreferences(activity, "test", (String) null);
        // While paused, scheduling on secondTimer must throw IllegalStateException, so reaching
        // fail means the timer accepted a task.
        controller.pause();
        try {
            // while the activity is away its poll is stopped: a stopped Timer takes no task
            activity.secondTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60_000);
            fail("the poll goes on while the activity is away");
        } catch (IllegalStateException stopped) {
        }
        controller.resume();
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).getString("test", null) != null);
        // The poll on resume found the same date, so there is neither a toast nor a reload.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, reloads[0]);

        // After server.touch, the poll on the next resume must show the update toast and reload
        // the drawer.
        server.touch();
        controller.pause().resume();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The content has been updated", ShadowToast.getTextOfLatestToast());
        waitFor(() -> reloads[0] > 0);
    }

    /** The drawer row at an adapter position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = openDrawer();
        list.scrollToPosition(position);
        // Drawing lays out the list so the holder scrolled to exists; without it
        // findViewHolderForAdapterPosition can return null.
        draw(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment screen(MenuActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** "title <- fragment args" for the current screen, or the page a started browser shows. */
    private static String shown(MenuActivity activity) {
        // Reading the next started activity also takes it off the queue, so a browser opened by
        // one row does not show up for the next.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            return "browser " + started.getDataString();
        Fragment fragment = screen(activity);
        List<String> args = new ArrayList<>();
        // A fragment without arguments gives an empty list, hence the trailing space in entries
        // such as "Venue map <- MapListFragment ".
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // Keys are sorted through a TreeSet so the argument string has a fixed order, for example
        // fragment_type=2, id=1, sort_by_date=true.
        for (String key : new TreeSet<>(bundle.keySet()))
            args.add(key + "=" + bundle.get(key));
        return activity.getToolbarTitle() + " <- " + fragment.getClass().getSimpleName() + " " + String.join(", ", args);
    }
}

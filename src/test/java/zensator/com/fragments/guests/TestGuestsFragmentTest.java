/*
 * Robolectric tests of the Guests screen, which groups people under rank headers and expands a
 * person into a description and that person's events. They cover the order of headers and people,
 * and taps that open a person's page, an event's page or a no-details dialog. They also cover a
 * search where every word must match, and the first load, refresh and server-down cycle shared
 * through ListTestBase.
 */
package zensator.com.fragments.guests;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.ListTestBase;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TestGuestsFragmentTest extends ListTestBase {

    @Test
    public void guestsAreGroupedBySortedRanksAndOpenTheirPagesAndEvents() {
        MenuActivity activity = launchPastLogin();
        RecyclerView list = open("Guests");
        // Headers and people are expected in exactly this order. shown() drops the empty search
        // row.
        assertEquals(Arrays.asList("Organisers", "Mark Olsen | Partner Relations", "Julia Weber | (Jules) | Event Manager",
                "Panelists", "Omar Haddad | Product Manager, Quill", "Grace Lee | Design Director, Hue",
                "Speakers", "Alice Martin | CTO, Nimbus Labs", "Tomasz Nowak | (Tom) | Android Lead, Orbit"), shown(list));

        tap(row(list, "Julia Weber"));
        List<String> rows = shown(list);
        int julia = rows.indexOf("Julia Weber | (Jules) | Event Manager");
        assertEquals("Your first contact for anything on site.", rows.get(julia + 1));
        // Expanding Julia lists her description, then each of her events, each row starting with
        // the event name.
        assertTrue(rows.get(julia + 2), rows.get(julia + 2).startsWith("Registration and Breakfast | "));
        assertTrue(rows.get(julia + 3), rows.get(julia + 3).startsWith("Closing Talk | "));

        // Taps go to the row's clickcontainer. Breakfast has no details, so a dialog answers.
        tap(row(list, "Registration and Breakfast").findViewById(R.id.clickcontainer));
        assertEquals(Arrays.asList("No details", "There is no more information about this event."), dialogTexts().subList(0, 2));
        // The description row opens the person's own page.
        tap(row(list, "Your first contact for anything on site.").findViewById(R.id.clickcontainer));
        assertTrue(detailsHtml().contains("<h2>Julia Weber</h2>"));
        assertEquals("Person", activity.getToolbarTitle());

        list = back();
        tap(row(list, "Julia Weber"));
        tap(row(list, "Closing Talk").findViewById(R.id.clickcontainer));
        assertTrue(detailsHtml().contains("<h2>Closing Talk</h2>"));

        // Opening from the drawer again reloads the list with nothing expanded.
        list = open("Guests");
        tap(row(list, "Omar Haddad"));
        // Omar's description row gives the person dialog rather than a page.
        tap(row(list, "From idea to store listing.").findViewById(R.id.clickcontainer));
        assertEquals(Arrays.asList("No details", "There is no more information about this person."), dialogTexts().subList(0, 2));
    }

    @Test
    public void searchNeedsEveryWordInTheFirstNameLastNameOrNick() {
        launchPastLogin();
        RecyclerView list = open("Guests");
        EditText search = (EditText) row(list, 0).findViewById(R.id.searchEditText);
        // Each word must match a first name, last name or nick, case-blind. "tom" matches a nick
        // and "NOWAK" a last name.
        search.setText("tom NOWAK");
        settle(300);
        assertEquals(Arrays.asList("tom NOWAK", "Speakers", "Tomasz Nowak | (Tom) | Android Lead, Orbit"), shown(list));
        search.setText("jules weber");
        settle(300);
        assertEquals(Arrays.asList("jules weber", "Organisers", "Julia Weber | (Jules) | Event Manager"), shown(list));
        // Alice and Nowak belong to different people, so no one matches both words.
        search.setText("alice nowak");
        settle(300);
        assertEquals(Arrays.asList("alice nowak | Nothing matches your search."), shown(list));
        search.setText("");
        settle(300);
        // An empty query brings back all nine shown rows: three headers and six people.
        assertEquals(9, shown(list).size());
    }

    @Test
    public void firstLoadShowsProgressThenTheListAndPullToRefreshReloads() {
        launchPastLogin();
        RecyclerView list = openShowingProgress("Guests");

        // An empty people array makes the reload show the no-items placeholder.
        server.content().add("people", new JsonArray());
        pull(list);
        assertTrue(controller.get().findViewById(R.id.no_items_container).isShown());

        refreshWithServerDown(list);
    }
}

/*
 * Robolectric tests of the Contact screen, which shows the venue address on a map above a list of
 * people. One test checks the rows and that tapping a person's name or phone row expands that
 * person's description and opening hours. In those hours, days that share hours are merged. The
 * other test opens the screen while the test server holds its reply back, then edits the server
 * content and pulls to refresh. Rows come from shown(), which joins each row's texts with " | "
 * and drops empty rows.
 */
package zensator.com.fragments.contact;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.ListTestBase;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TestContactsFragmentTest extends ListTestBase {

    @Test
    public void contactsShowTheAddressOnTheMapAndEachPersonWithMergedOpeningHours() {
        MenuActivity activity = launchPastLogin();
        RecyclerView list = open("Contact");
        assertEquals(Arrays.asList("Camera 52.22970, 21.01220, zoom 12.0\n12 River Street, Building C, Springfield\nMarker 52.22970, 21.01220"),
                texts(activity.findViewById(R.id.mapView)));
        assertEquals(Arrays.asList("Julia Weber | (Jules) | Event Manager", "+48600100200 | julia.weber@example.org",
                "Mark Olsen | Partner Relations", "+48600100300 | mark.olsen@example.org"), shown(list));
        assertNotNull(((ImageView) row(list, "Mark Olsen").findViewById(R.id.imageChild)).getDrawable());

        // Tapping the name row expands Julia's entry, so her description and hours rows sit
        // between her name row and her phone row.
        tap(row(list, "Julia Weber"));
        assertEquals(Arrays.asList("Julia Weber | (Jules) | Event Manager", "Registration, badges and lost property.",
                "Monday - Wednesday\nSaturday | 09:00 - 17:00\nAll day", "+48600100200 | julia.weber@example.org"), shown(list).subList(0, 4));
        // A phone row also expands its person. Positions are found from Mark's name row because
        // the rows above him depend on what is already open.
        tap(row(list, "+48600100300"));
        List<String> rows = shown(list);
        assertEquals(Arrays.asList("Sponsors and exhibitors.", "Monday - Thursday\nSunday | 10:00 - 14:00\nAll day"),
                rows.subList(rows.indexOf("Mark Olsen | Partner Relations") + 1, rows.indexOf("Mark Olsen | Partner Relations") + 3));
    }

    @Test
    public void firstLoadShowsProgressAndPullToRefreshWorksOnlyWithTheMapOpen() {
        launchPastLogin();
        RecyclerView list = openShowingProgress("Contact");

        // The server content is edited in place, so the next reload returns a new phone number for
        // the first contact.
        server.content().getAsJsonObject("contact").getAsJsonArray("contacts").get(0).getAsJsonObject().addProperty("phone", "+48600999999");
        AppBarLayout bar = (AppBarLayout) controller.get().findViewById(R.id.app_bar);
        // The app bar is collapsed without animation, hiding the map. A pull in this state must
        // not reload, so the old number stays.
        bar.setExpanded(false, false);
        settle(300);
        pull(list);
        assertTrue(shown(list).contains("+48600100200 | julia.weber@example.org"));
        // Once the bar is expanded again, the same pull does reload and the new number shows.
        bar.setExpanded(true, false);
        settle(300);
        pull(list);
        assertTrue(shown(list).contains("+48600999999 | julia.weber@example.org"));

        // An empty contacts array makes the reload show the no-items placeholder.
        server.content().getAsJsonObject("contact").add("contacts", new JsonArray());
        pull(list);
        assertTrue(controller.get().findViewById(R.id.no_items_container).isShown());

        // Last, the server is stopped and a pull must end in the connection error dialog.
        refreshWithServerDown(list);
    }
}

/*
 * Checks the Teams screen reached from the drawer: teams listed under group headers, search
 * filtering, a team's page with its matches, a match with no further details, the team's web page,
 * and back navigation to the Teams list and then the Dashboard. A second test adds an empty teams
 * array before opening the screen and checks the text shown when a search finds nothing.
 */
package zensator.com.sport;

import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Teams (drawer "Teams"). */
public class GuestFragmentTest extends SportTestBase {

    @Test
    public void teamsAreGroupedSearchableAndOpenTheirMatchesAndPages() {
        MenuActivity activity = launchInto("Teams");
        List<String> all = Arrays.asList("Group A", "Lions", "Tigers", "Group B", "Eagles", "Wolves");
        assertEquals(all, texts(screen()));
        EditText search = (EditText) screen().findViewById(R.id.searchEditText);
        // "EA" keeps only Eagles with its Group B header, so the search ignores case; the first
        // entry is the search field's own text.
        search.setText("EA");
        assertEquals(Arrays.asList("EA", "Group B", "Eagles"), texts(screen()));
        search.setText("");
        assertEquals(all, texts(screen()));

        tap(screen(), "Lions");
        // Times come from ScheduleFragmentTest.time, counted from the start of the current hour:
        // -1440 is one day before it, and -20 is twenty minutes before it.
        assertEquals(Arrays.asList("Group A", "Lions", "Champions two years running.",
                "Lions - Eagles", "Lions", "2 : 1", "Eagles", ScheduleFragmentTest.time(-1440, "EEEE, dd.MM.yyyy, HH:mm"),
                "Lions - Tigers", "Lions", "0 : 0", "Tigers", ScheduleFragmentTest.time(-20, "EEEE, dd.MM.yyyy, HH:mm"), "Tigers"),
                texts(screen()).subList(0, 14));
        tap(screen(), "Lions - Tigers");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("There is no more information about this match."));
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the team's description opens its web page, titled with the team's name.
        tapToPage("Champions two years running.", "Lions", "Founded 1921, red and gold.");

        // back to the list, then back at the top level: the matches dashboard
        activity.onBackPressed();
        frames(1500);
        assertEquals("Teams", activity.getToolbarTitle());
        activity.onBackPressed();
        frames(1500);
        assertEquals("Dashboard", activity.getToolbarTitle());
        assertEquals(Arrays.asList("Happening now", "Tigers - Wolves"), texts(screen()).subList(0, 2));
    }

    @Test
    public void searchingAnEmptyTeamListSaysNothingMatches() {
        launchPastLogin();
        // The empty array is added under "teams" before the Teams entry is opened, so the list
        // starts with no rows.
        server.content().add("teams", new JsonArray());
        open("Teams");
        ((EditText) screen().findViewById(R.id.searchEditText)).setText("lions");
        assertEquals(Arrays.asList("lions", "Nothing matches your search."), texts(screen()));
    }
}

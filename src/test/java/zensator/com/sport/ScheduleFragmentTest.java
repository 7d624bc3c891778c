/*
 * Tests the Dashboard and Schedule screens against match times counted from the start of the
 * current hour. It covers the dashboard's live and favourite sections, the schedule's day headers
 * and search, and a score change arriving at the next poll with only that row shaking. It also
 * covers the score poll resting while paused, and a row's star, calendar insert, expanded details
 * and pages. schedule() builds the expected day headers and names from NAMES and STARTS, and
 * daysAndMatches() extracts the same from the shown list so the two can be compared.
 */
package zensator.com.sport;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zensator.com.cebulaapp.R;
import zensator.com.gcmsql.ScoreUpdateSql;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches dashboard and schedule (tall screen: every row in view). */
@Config(qualifiers = "w360dp-h1400dp-mdpi")
public class ScheduleFragmentTest extends SportTestBase {

    /**
     * NAMES and STARTS are parallel arrays: NAMES[i] starts at STARTS[i], and this order is the
     * order schedule() emits.
     */
    private static final String[] NAMES = {"Lions - Eagles", "Tigers - Wolves", "Lions - Tigers", "Eagles - Wolves"};
    /** The stand-in's match starts, in minutes from the current hour. */
    private static final int[] STARTS = {-1440, -40, -20, 1500};

    @Test
    public void dashboardShowsLiveMatchesAndScheduleListsAllByDayWithSearch() {
        MenuActivity activity = launchPastLogin();
        assertEquals("Dashboard", activity.getToolbarTitle());
        List<String> dashboard = texts(screen());
        // Tigers - Wolves is the live match: its start is at -40, its end at +65, and each of
        // these times is followed by its day.
        assertEquals(Arrays.asList("Happening now", "Tigers - Wolves", "Tigers", "1:0", "Wolves", time(-40, "HH:mm"), time(-40, DAY),
                time(65, "HH:mm"), time(65, DAY), "Ends in"), dashboard.subList(0, 10));
        assertTrue(dashboard.containsAll(Arrays.asList("Lions - Tigers", "0:0", "Your favourites", "No favourite matches yet. Star a match in the schedule to follow it here.")));
        // Lions - Eagles started a day back and Eagles - Wolves starts 25 hours ahead, so neither
        // is on the dashboard.
        assertFalse(dashboard.contains("Lions - Eagles"));
        assertFalse(dashboard.contains("Eagles - Wolves"));

        open("Schedule");
        assertEquals("Schedule", activity.getToolbarTitle());
        assertEquals(schedule(NAMES), daysAndMatches());
        // The finished row runs from -1440 to -1335, which is 105 minutes, and its status reads
        // Ended.
        assertTrue(Collections.indexOfSubList(texts(screen()), Arrays.asList("Lions - Eagles", "Lions", "2:1", "Eagles",
                time(-1440, "HH:mm"), time(-1440, DAY), time(-1335, "HH:mm"), time(-1335, DAY), "Ended")) >= 0);
        assertTrue(texts(screen()).containsAll(Arrays.asList("Eagles - Wolves", "-:-", "Starts in")));

        EditText search = (EditText) screen().findViewById(R.id.searchEditText);
        // The words are matched separately and ignore case: "LIONS tig" is not a substring of any
        // name, yet it keeps Lions - Tigers.
        search.setText("LIONS tig");
        assertEquals(schedule("Lions - Tigers"), daysAndMatches());
        search.setText("eagles");
        assertEquals(schedule("Lions - Eagles", "Eagles - Wolves"), daysAndMatches());
        search.setText("zz");
        // With no match, only the search field's text and the no-results string remain.
        assertEquals(Arrays.asList("zz", activity.getString(R.string.events_no_results)), texts(screen()));
        search.setText("");
        assertEquals(schedule(NAMES), daysAndMatches());
    }

    @Test
    public void aScoreChangedOnTheServerShowsAtTheNextPollAndOnlyThatMatchShakes() {
        // frames follow the looper's clock, so the score's shake can be seen while it runs
        ShadowChoreographer.setPaused(true);
        launchPastLogin();
        TextView changed = (TextView) row(screen(), "Tigers - Wolves").findViewById(R.id.text3);
        TextView unchanged = (TextView) row(screen(), "Lions - Tigers").findViewById(R.id.text3);
        // Collects every translation of the unchanged score seen during both waits; it must end as
        // the single value 0.
        Set<Float> unchangedMoves = new HashSet<>();
        // the first reply is the baseline: it is stored, and nothing shakes for it
        waitFor(() -> {
            unchangedMoves.add(unchanged.getTranslationX());
            // The first wait ends once ScoreUpdateSql holds three rows.
            return ScoreUpdateSql.getAll().size() == 3;
        });
        server.setScore(2, 2, 0);
        waitFor(() -> {
            unchangedMoves.add(unchanged.getTranslationX());
            // Both the new text and a nonzero translation are needed before the wait ends.
            return "2:0".equals(changed.getText().toString()) && changed.getTranslationX() != 0;
        });
        assertEquals("0:0", unchanged.getText().toString());
        // A set holding only 0f shows the unchanged score never moved during either wait.
        assertEquals(Collections.singleton(0f), unchangedMoves);
    }

    @Test
    public void theScorePollRestsWhileTheAppIsAwayAndResumesOnReturn() throws Exception {
        launchPastLogin();
        // The first score request after launch is the baseline the pause is measured from.
        waitFor(() -> polls() == 1);
        controller.pause();
        // Eleven seconds of wall time pass while paused; the count must stay at one, then reach
        // two after resume.
        Thread.sleep(11_000);
        settle(100);
        assertEquals(1, polls());
        controller.resume();
        waitFor(() -> polls() == 2);
    }

    private long polls() {
        // Counts the requests the server recorded whose request line starts with GET
        // /en/score_updates/.
        return server.requests().stream().filter(r -> r.startsWith("GET /en/score_updates/")).count();
    }

    @Test
    public void matchRowsExpandStarAddToCalendarAndOpenTheirPages() throws Exception {
        MenuActivity activity = launchInto("Schedule");
        row(screen(), "Eagles - Wolves").findViewById(R.id.favButton).performClick();
        settle(300);
        assertEquals(R.drawable.button_favourites_selected, shadowOf(((ImageView) row(screen(), "Eagles - Wolves").findViewById(R.id.favButton)).getDrawable()).getCreatedFromResId());
        row(screen(), "Eagles - Wolves").findViewById(R.id.calendarButton).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Eagles - Wolves", insert.getStringExtra(CalendarContract.Events.TITLE));
        // The begin time must equal the match start, 1500 minutes after the current hour, parsed
        // back to milliseconds at the minute precision that time() formats.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(time(1500, "yyyy-MM-dd'T'HH:mm")).getTime(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        // the star persists: the dashboard lists the match under the favourites
        open("Dashboard");
        List<String> dashboard = texts(screen());
        // The entry right after the favourites header must be the starred match.
        assertEquals("Eagles - Wolves", dashboard.get(dashboard.indexOf("Your favourites") + 1));

        tap(screen(), "Tigers - Wolves");
        List<String> expanded = texts(screen());
        // The five texts from four places after the match name are the two teams' descriptions,
        // the stage, the stadium and its address.
        assertEquals(Arrays.asList("Fast on the break.", "Newly promoted.", "Group stage", "Park Stadium", "3 Park Avenue, Springfield"),
                expanded.subList(expanded.indexOf("Tigers - Wolves") + 4, expanded.indexOf("Tigers - Wolves") + 9));
        tapToPage("Group stage", "Tigers - Wolves", "Live now at Park Stadium.");
        activity.onBackPressed();
        frames(1000);
        tap(screen(), "Tigers - Wolves");
        ((View) findShown(screen(), "Park Stadium").getParent().getParent()).findViewById(R.id.accessButton).performClick();
        frames(1000);
        assertEquals("Exhibition Pavilion", activity.getToolbarTitle());
        assertTrue(texts(screen()).containsAll(Arrays.asList("Five minutes' walk through the park.", "Buses", "9", "31")));
    }

    private static final String DAY = "EEEE, dd.MM.yyyy";

    /** The current hour plus minutes, in the given format. */
    static String time(int minutes, String format) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat(format).format(new Date(c.getTimeInMillis()));
    }

    /** The given matches under their day headers, as the schedule lists them. */
    private static List<String> schedule(String... names) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++)
            if (Arrays.asList(names).contains(NAMES[i])) {
                if (!out.contains(time(STARTS[i], DAY)))
                    out.add(time(STARTS[i], DAY));
                out.add(NAMES[i]);
            }
        return out;
    }

    /** The day headers and match names the list shows, in order. */
    private List<String> daysAndMatches() {
        settle(300);
        List<String> texts = texts(screen()), out = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++)
            // a day header, or a match name; the rows' own dates follow their times
            if (Arrays.asList(NAMES).contains(texts.get(i)) || texts.get(i).matches("\\w+day, .*") && (i == 0 || !texts.get(i - 1).matches("\\d\\d:\\d\\d")))
                out.add(texts.get(i));
        return out;
    }
}

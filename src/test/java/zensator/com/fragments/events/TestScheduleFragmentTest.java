/*
 * Robolectric tests of the events area: the dashboard with its running events and favourites, and
 * the schedule with day headers, expandable event rows, stars, a calendar button and search. Each
 * test edits the test server's JSON content, finding events by id, before or after launch. It then
 * drives the screens through ListTestBase helpers that tap rows and read their texts joined with "
 * | ". names() keeps only rows without that separator, so it lists headers, event names and
 * placeholders and drops detail rows. Favourite state is checked on screen by comparing drawn star
 * colours with the star drawables, and in storage through EventIdSql.
 */
package zensator.com.fragments.events;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestScheduleFragmentTest extends ListTestBase {

    /**
     * Placeholder rows the dashboard shows in an empty section. Tapping one opens the schedule.
     */
    private static final String NO_FAVOURITES = "No favourites yet. Tap to open the schedule and star what you want to follow.";
    private static final String NOTHING_ON = "Nothing is on right now. Tap to open the schedule.";

    @Test
    public void dashboardShowsRunningEventsAndFavouritesUnderARotatingBanner() {
        MenuActivity activity = launchPastLogin();
        RecyclerView list = list();
        // The dashboard is the first screen after login. Event 3, Architecture Workshop, is
        // running, and nothing is starred yet.
        assertEquals(Arrays.asList("Happening now", "Architecture Workshop", "Your favourites", NO_FAVOURITES), names(list));

        ImageView banner = (ImageView) activity.findViewById(R.id.banner_image);
        // Banners are told apart by the colour at their centre, since the drawable objects
        // themselves are not compared.
        List<Integer> banners = Arrays.asList(colour(R.drawable.events_banner_1), colour(R.drawable.events_banner_2), colour(R.drawable.events_banner_3));
        waitFor(() -> banners.contains(colour(banner.getDrawable())));
        int first = colour(banner.getDrawable());
        // Waiting for a second, different banner shows that the image rotates rather than staying
        // fixed.
        waitFor(() -> colour(banner.getDrawable()) != first);
        assertTrue(banners.contains(colour(banner.getDrawable())));

        // nothing running now: both sections show their placeholder, which opens the schedule
        event(3).addProperty("start_min", 600);
        // Opening the dashboard again reloads from the server. There, event 3 now has start_min
        // 600 and no longer counts as running, so both sections show placeholders.
        list = open("Dashboard");
        assertEquals(Arrays.asList("Happening now", NOTHING_ON, "Your favourites", NO_FAVOURITES), names(list));
        tap(row(list, NOTHING_ON));
        assertEquals("Schedule", activity.getToolbarTitle());
        // The schedule lists events the dashboard no longer shows, such as the panel.
        assertTrue(names(loaded()).contains("Design Systems Panel"));
    }

    @Test
    public void scheduleListsEachDayUnderItsHeaderInStartOrderScrolledToTheLatestStarted() {
        launchPastLogin();
        RecyclerView list = open("Schedule");
        // Finds the visible row whose only text is the workshop's name.
        View latest = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).equals(Arrays.asList("Architecture Workshop")))
                latest = list.getChildAt(i);
        // The schedule opens scrolled so this latest started event has its top at half the list
        // height minus 67 pixels.
        assertEquals(list.getHeight() / 2 - 67, latest.getTop());

        List<String> rows = rows(list);
        // Row 0 is the search field, which has no text of its own.
        assertEquals("", rows.get(0));
        assertTrue(row(list, 0).findViewById(R.id.searchEditText).isShown());
        // Headers read like "Monday, 04.05.2030". Each row holding " | " must have the text of the
        // header above it as its second part.
        Pattern day = Pattern.compile("\\w+, \\d\\d\\.\\d\\d\\.\\d{4}");
        String header = null;
        List<String> headers = new ArrayList<>();
        for (String row : rows) {
            if (day.matcher(row).matches())
                headers.add(header = row);
            else if (row.contains(" | "))
                assertEquals(row, header, row.split(" \\| ")[1]);
        }
        // No day header repeats.
        assertEquals(headers.stream().distinct().count(), headers.size());
        // With headers removed, the names are the six events in start order.
        assertEquals(Arrays.asList("Registration and Breakfast", "Opening Keynote", "Architecture Workshop",
                "Design Systems Panel", "Networking Dinner", "Closing Talk"),
                names(list).stream().filter(n -> !headers.contains(n)).collect(Collectors.toList()));
    }

    @Test
    public void eventRowsExpandOneAtATimeAndOpenDetailsPeopleAndTheMap() {
        // Map area 2 gets an empty map_url before the app loads its content.
        mapArea(2).addProperty("map_url", "");
        MenuActivity activity = launchPastLogin();
        RecyclerView list = open("Schedule");
        // Expanding an event inserts rows after its name: description, place with venue, then one
        // row per person.
        tap(row(list, "Architecture Workshop"));
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Architecture Workshop", "Hands-on: modular apps.", "Hall B | Conference Centre",
                "Tomasz Nowak | (Tom) | Android Lead, Orbit", "Grace Lee | Design Director, Hue"),
                rows.subList(rows.indexOf("Architecture Workshop"), rows.indexOf("Architecture Workshop") + 5));
        // Opening a second event closes the first, so the workshop's description is gone.
        tap(row(list, "Design Systems Panel"));
        rows = rows(list);
        assertFalse(rows.contains("Hands-on: modular apps."));
        assertEquals(Arrays.asList("Design Systems Panel", "Consistency without bureaucracy.", "Hall A | Conference Centre",
                "Grace Lee | Design Director, Hue", "Omar Haddad | Product Manager, Quill"),
                rows.subList(rows.indexOf("Design Systems Panel"), rows.indexOf("Design Systems Panel") + 5));

        // A person without details answers with a dialog. dialogTexts() also dismisses it.
        tap(row(list, "Omar Haddad | Product Manager, Quill"));
        assertEquals(Arrays.asList("No details", "There is no more information about this person."), dialogTexts().subList(0, 2));
        // The description row opens the event's page, whose HTML reaches the web view.
        tap(row(list, "Consistency without bureaucracy."));
        assertTrue(detailsHtml().contains("<h2>Design Systems Panel</h2>"));
        assertEquals("Event", activity.getToolbarTitle());

        // back() returns to the schedule and waits for rows. The list comes back collapsed, so the
        // event is tapped open again.
        list = back();
        tap(row(list, "Design Systems Panel"));
        tap(row(list, "Grace Lee | Design Director, Hue"));
        assertTrue(detailsHtml().contains("<h2>Grace Lee</h2>"));
        assertEquals("Person", activity.getToolbarTitle());

        list = back();
        // Breakfast has no details and its place, Info Desk, has no map. Each row gives its own
        // dialog instead of a screen.
        tap(row(list, "Registration and Breakfast"));
        tap(row(list, "Pick up your badge."));
        assertEquals(Arrays.asList("No details", "There is no more information about this event."), dialogTexts().subList(0, 2));
        tap(row(list, "Info Desk | Exhibition Pavilion"));
        assertEquals(Arrays.asList("No map", "There is no map for this place yet."), dialogTexts().subList(0, 2));

        tap(row(list, "Architecture Workshop"));
        // the map's picture is held back, so the screen is checked before the point starts to pulse
        synchronized (server) {
            // Still inside the server lock, so the map screen is read before its picture can
            // arrive.
            tap(row(list, "Hall B | Conference Centre"));
            MapFragment map = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
            // The place row passes its map point id in the fragment arguments.
            assertEquals(2, map.getArguments().getInt("mappointid"));
            assertEquals("Map", activity.getToolbarTitle());
            assertTrue(texts(map.getView()).contains("Conference Centre"));
            // Leaves the map while the lock is still held, then lets the screen settle.
            activity.onBackPressed();
            settle(800);
        }
    }

    @Test
    public void starTogglesAndPersistsAndTheDashboardFavouritesFollow() {
        launchPastLogin();
        RecyclerView list = open("Schedule");
        // Breakfast is opened first, so the rows below it sit lower than usual.
        tap(row(list, "Registration and Breakfast"));
        // each star is redrawn in place, also below an open event
        for (String name : Arrays.asList("Closing Talk", "Opening Keynote", "Design Systems Panel", "Architecture Workshop", "Networking Dinner")) {
            ImageView star = (ImageView) row(list, name).findViewById(R.id.favButton);
            // Each star is checked by its drawn colour right after its own tap.
            tap(star);
            assertEquals(name, colour(R.drawable.button_favourites_selected), colour(star.getDrawable()));
        }
        ImageView star = (ImageView) row(list, "Networking Dinner").findViewById(R.id.favButton);
        // A second tap on the same star clears it again.
        tap(star);
        assertEquals(colour(R.drawable.button_favourites), colour(star.getDrawable()));
        // The stored favourites agree: id 6 stays stored, and id 5 is gone after the second tap.
        assertTrue(EventIdSql.checkEventId(6));
        assertFalse(EventIdSql.checkEventId(5));

        list = open("Dashboard");
        // Starred events that are not running are listed under favourites. The running workshop
        // shows only under Happening now.
        assertEquals(Arrays.asList("Happening now", "Architecture Workshop", "Your favourites",
                "Design Systems Panel", "Closing Talk", "Opening Keynote"), names(list));
        // Unstarring from the dashboard removes each row at once until only the placeholder is
        // left. The running workshop keeps its filled star.
        tap(row(list, "Design Systems Panel").findViewById(R.id.favButton));
        tap(row(list, "Closing Talk").findViewById(R.id.favButton));
        tap(row(list, "Opening Keynote").findViewById(R.id.favButton));
        assertEquals(Arrays.asList("Happening now", "Architecture Workshop", "Your favourites", NO_FAVOURITES), names(list));
        assertFalse(EventIdSql.checkEventId(4));
        assertEquals(colour(R.drawable.button_favourites_selected), colour(star(list, "Architecture Workshop")));
    }

    @Test
    public void calendarButtonInsertsTheEventWithItsTimesAndPlace() throws Exception {
        // Expected times are parsed in the default time zone, the same way times() formats them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Removing start_min and giving absolute datetimes fixes event 3 to a known date.
        event(3).remove("start_min");
        event(3).addProperty("datetime_start", "2030-05-04T10:00:00");
        event(3).addProperty("datetime_end", "2030-05-04T13:00:00");
        MenuActivity activity = launchPastLogin();
        RecyclerView list = open("Schedule");
        tap(row(list, "Architecture Workshop").findViewById(R.id.calendarButton));
        // Robolectric records the started intent instead of launching a calendar app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());
        assertEquals(format.parse("2030-05-04T10:00:00").getTime(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("2030-05-04T13:00:00").getTime(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Architecture Workshop", intent.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Hands-on: modular apps.", intent.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // The location sent is the venue's street address.
        assertEquals("12 River Street, Building C, Springfield", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void searchFiltersEventsByNameAndHidesEmptyDays() {
        launchPastLogin();
        RecyclerView list = open("Schedule");
        List<String> all = names(list);
        List<String> rows = rows(list);
        // The workshop's day is the second part of the row after its name.
        String day = rows.get(rows.indexOf("Architecture Workshop") + 1).split(" \\| ")[1];
        // The workshop is expanded first, yet the filtered names must hold no description row.
        tap(row(list, "Architecture Workshop"));
        EditText search = (EditText) row(list, 0).findViewById(R.id.searchEditText);
        // The match is case-blind and by part of the name. "SHOP" keeps only Workshop, its day
        // header, and the query as row 0's text.
        search.setText("SHOP");
        settle(300);
        assertEquals(Arrays.asList("SHOP", day, "Architecture Workshop"), names(list));
        search.setText("nothing like this");
        settle(300);
        // With no match, row 0 joins the query and the empty-result message.
        assertEquals(Arrays.asList("nothing like this | Nothing matches your search."), shown(list));
        tap(row(list, 0).findViewById(R.id.clearEditText));
        // Clearing brings back exactly the full list read before the search.
        assertEquals(all, names(list));
    }

    @Test
    public void minuteTickMovesStartingAndEndedEventsBetweenDashboardSections() {
        launchPastLogin();
        // now lies 8 seconds ahead, so at load event 3 is still running and event 4 has not begun.
        long now = Calendar.getInstance().getTimeInMillis() + 8000;
        // Event 3 runs for the hour before now. Event 4 runs for 90 minutes (5400000 ms) from now.
        times(3, now - 3600000, now);
        times(4, now, now + 5400000);
        RecyclerView list = open("Dashboard");
        // The workshop is starred so that, once it ends, it moves to the favourites section.
        tap(row(list, "Architecture Workshop").findViewById(R.id.favButton));
        assertEquals(Arrays.asList("Happening now", "Architecture Workshop", "Your favourites", NO_FAVOURITES), names(list));
        // Row 2 is the running event's time row, which shows a countdown.
        assertTrue(rows(list).get(2).contains("Ends in"));

        // Waits until a second past now, when event 3 has ended and event 4 has begun.
        waitFor(() -> Calendar.getInstance().getTimeInMillis() > now + 1000);
        // Unwraps the library's wrapper adapters to run the minute tick at once rather than
        // waiting a minute.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), ItemAdapter.class).OneMinuteTickDashboard(controller.get().getApplicationContext());
        settle(500);
        assertEquals(Arrays.asList("Happening now", "Design Systems Panel", "Your favourites", "Architecture Workshop"), names(list));
        List<String> rows = rows(list);
        // Under 90 minutes remain, since more than a second has passed, so the countdown reads
        // 1:29.
        assertTrue(rows.get(2), rows.get(2).contains("Ends in | 1:29"));
        // The ended favourite's time row, second from the end, reads Ended.
        assertTrue(rows.get(rows.size() - 2), rows.get(rows.size() - 2).endsWith("Ended"));
    }

    @Test
    public void firstLoadShowsProgressThenTheListAndPullToRefreshReloads() {
        launchPastLogin();
        RecyclerView list = openShowingProgress("Schedule");

        // Renaming event 3 on the server must show after a pull.
        event(3).addProperty("name", "Modular Apps Workshop");
        pull(list);
        assertTrue(names(list).contains("Modular Apps Workshop"));

        server.content().add("events", new JsonArray());
        pull(list);
        assertTrue(controller.get().findViewById(R.id.no_items_container).isShown());

        refreshWithServerDown(list);
    }

    /** Section headers, event names and placeholders, as listed. */
    private static List<String> names(RecyclerView list) {
        // Drops row 0 when empty, and every row holding " | ".
        return rows(list).stream().filter(r -> !r.isEmpty() && !r.contains(" | ")).collect(Collectors.toList());
    }

    private static Drawable star(RecyclerView list, String name) {
        return ((ImageView) row(list, name).findViewById(R.id.favButton)).getDrawable();
    }

    private JsonObject event(int id) {
        return find(server.content().getAsJsonArray("events"), id);
    }

    private JsonObject mapArea(int id) {
        return find(server.content().getAsJsonArray("map_areas"), id);
    }

    /**
     * Linear search on each item's "id" field. A missing id fails the test.
     */
    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items)
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        throw new AssertionError("no item " + id);
    }

    /** Gives an event fixed times instead of ones relative to the current hour. */
    private void times(int id, long start, long end) {
        // Uses the same local pattern as the server's datetime fields, formatted in the default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JsonObject event = event(id);
        event.remove("start_min");
        event.addProperty("datetime_start", format.format(new Date(start)));
        event.addProperty("datetime_end", format.format(new Date(end)));
    }
}

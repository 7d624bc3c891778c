/*
 * Robolectric tests of the venue map's list of points, reached from the drawer through a venue and
 * its map screen. One test checks the rows grouped by category and the taps that open the map with
 * the chosen point pulsing, a point's page, or a no-details dialog. The other checks search over
 * names and tags and the clear button. The file has its own rows(), row() and tap() helpers that
 * work on the fragment's recycler view.
 */
package zensator.com.fragments.map;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.fragments.pages.MapPointFrameLayout;
import zensator.com.fragments.pages.PagesTestBase;
import zensator.com.fragments.pages.ParallaxFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapAreasFragmentTest extends PagesTestBase {

    @Test
    public void listShowsPointsByCategoryAndOpensTheMapAtAPointOrItsPage() throws Exception {
        MapAreasFragment list = openList();
        screenshot(activity(), "pages-map-points");
        assertEquals("Conference Centre", activity().getToolbarTitle());
        // Each point row joins its name with its Info button's text.
        assertEquals(Arrays.asList("Halls", "Hall A | Info", "Hall B | Info", "Services", "Cafe | Info", "Cloakroom | Info"), rows(list));

        // Tapping a row's map area opens the map at that point.
        tap(row(list, "Cafe").findViewById(R.id.mapframeLayout));
        MapFragment map = waitForScreen(MapFragment.class);
        // After the four markers exist, 1.5 s of frames lets the pulse advance.
        waitForMarkers(map, 4);
        frames(1500);
        for (MapPointFrameLayout marker : markers(map))
            assertEquals(marker.getObject().getName(), marker.getObject().getName().equals("Cafe"), marker.isAnimationRun() && marker.getScaleX() > 0.34f);

        activity().onBackPressed();
        // Rows are taken from the list fragment found after back.
        MapAreasFragment again = waitForScreen(MapAreasFragment.class);
        // The Info button of a point with details opens its page, with the title and the HTML
        // description.
        tap(row(again, "Hall B").findViewById(R.id.infoLinearLayout));
        ParallaxFragment page = waitForScreen(ParallaxFragment.class);
        waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("Hall B", page.text1.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<h2>Hall B</h2><p>Workshop room with power at every seat.</p>"));

        activity().onBackPressed();
        again = waitForScreen(MapAreasFragment.class);
        tap(row(again, "Cloakroom").findViewById(R.id.infoLinearLayout));
        // Cloakroom has no details. The dialog's texts include its OK button.
        assertEquals(Arrays.asList("No details", "There is no more information about this place.", "OK"), dialogTexts());
    }

    @Test
    public void searchMatchesNamesAndTagsEitherWayCaseBlind() {
        MapAreasFragment list = openList();
        EditText search = (EditText) list.getView().findViewById(R.id.searchEditText);
        View clear = list.getView().findViewById(R.id.clearEditText);
        // The clear button stays hidden while the query is empty.
        assertEquals(View.GONE, clear.getVisibility());
        search.setText("HALL");
        // Both halls match case-blind. The Services header stays even with no rows under it.
        assertEquals(Arrays.asList("Halls", "Hall A | Info", "Hall B | Info", "Services"), rows(list));
        assertEquals(View.VISIBLE, clear.getVisibility());
        // the query holds the whole name
        search.setText("cafe terrace");
        // Both headers remain, though Halls now has no rows.
        assertEquals(Arrays.asList("Halls", "Services", "Cafe | Info"), rows(list));
        // any tag, either way round
        search.setText("Coff");
        // A partial tag word finds the Cafe.
        assertEquals(Arrays.asList("Halls", "Services", "Cafe | Info"), rows(list));
        search.setText("stage");
        // Hall A alone carries this tag.
        assertEquals(Arrays.asList("Halls", "Hall A | Info", "Services"), rows(list));
        search.setText("food");
        assertEquals(Arrays.asList("Halls", "Services", "Cafe | Info"), rows(list));
        // Clearing empties the field, restores all six rows and hides the button again.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(6, rows(list).size());
        assertEquals(View.GONE, clear.getVisibility());
    }

    /**
     * Logs in, opens Venue map, waits for the venue name, taps it, then taps List on its map
     * screen.
     */
    MapAreasFragment openList() {
        launchPastLogin();
        View areas = openFromDrawer("Venue map").getView();
        waitFor(() -> texts(areas).contains("Conference Centre"));
        tap(areas, "Conference Centre");
        MapFragment map = waitForScreen(MapFragment.class);
        tap(map.getView(), "List");
        return waitForScreen(MapAreasFragment.class);
    }

    static List<String> rows(MapAreasFragment list) {
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++)
            out.add(String.join(" | ", texts(row(view, i))));
        return out;
    }

    /**
     * Scrolls to the position and draws the whole window, so the row's holder is laid out before
     * it is looked up.
     */
    static View row(RecyclerView view, int position) {
        view.scrollToPosition(position);
        draw(view.getRootView());
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches a row only when one of its texts equals the name exactly, so "Hall B" does not need
     * the joined " | Info" part.
     */
    static View row(MapAreasFragment list, String name) {
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < view.getAdapter().getItemCount(); i++)
            if (texts(row(view, i)).contains(name))
                return row(view, i);
        throw new AssertionError("no row " + name);
    }

    /**
     * Clicks the view itself, not a container inside it, then lets the screen settle for 100 ms.
     */
    static void tap(View view) {
        view.performClick();
        settle(100);
    }
}

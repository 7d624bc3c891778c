/*
 * Signs in, fetches a person, an event, a stadium, a match and a team from the test server through
 * the app's own API client, and hands each object to the detail page through
 * TestVariable.goParalaxPage. assertPage waits until a new ParallaxFragment has replaced the
 * previous screen and has a view, then until its web view has received HTML and its header image
 * has settled. Only then does it compare the toolbar title, the header text and the loaded HTML.
 */
package zensator.com.fragments.pages;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.network.ApiInterface;
import zensator.com.network.ServiceGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detail pages of the types the pages area does not open itself (map points and news are opened in
 * MapFragmentTest and NewsListFragmentTest): the server's own objects, handed to the page as their
 * screens do.
 */
public class ParallaxFragmentTest extends PagesTestBase {

    @Test
    public void personEventStadiumMatchAndTeamPagesShowTheirHeaderAndTheServersDetails() throws Exception {
        launchPastLogin();
        ApiInterface api = ServiceGenerator.createService(ApiInterface.class, activity(), false);
        // The app's own language resource is sent, so the server answers with the content the page
        // would receive.
        String lang = activity().getString(R.string.lang);
        assertPage(api.people(lang).execute().body().get("people").get(0), "Person", "Alice Martin", true,
                "<h2>Alice Martin</h2><p>Alice leads engineering at Nimbus Labs and has shipped apps used by millions.</p>");
        assertPage(api.dashboard(lang).execute().body().get("events").get(1), "Event", "Opening Keynote", true,
                "<h2>Opening Keynote</h2><p>Alice Martin on the next five years of mobile.</p>");
        assertPage(api.stadiums(lang).execute().body().get("stadiums").get(0), "North Arena", "North Arena", true,
                "<h2>North Arena</h2><p>Covered stands, 28,000 seats.</p>");
        // For the match, the toolbar title keeps the spaces around the dash but the header does
        // not, and picture is false, so the header image stays a GradientDrawable.
        assertPage(api.dashboardMatches(lang).execute().body().get("matches").get(0), "Lions - Eagles", "Lions-Eagles", false,
                "<h2>Lions - Eagles</h2><p>A late header decided it.</p>");
        assertPage(api.teams(lang).execute().body().get("teams").get(0), "Lions", "Lions", true,
                "<h2>Lions</h2><p>Founded 1921, red and gold.</p>");
        screenshot(activity(), "pages-detail");
    }

    void assertPage(Object item, String title, String header, boolean picture, String details) {
        // Remembered so the wait below needs a different fragment; otherwise the page from the
        // previous call would satisfy it at once.
        Fragment before = screen();
        TestVariable.goParalaxPage(activity(), item);
        waitFor(() -> screen() != before && screen() instanceof ParallaxFragment && screen().getView() != null);
        ParallaxFragment page = (ParallaxFragment) screen();
        waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        waitFor(() -> {
            frames(50);
            // Each poll draws 50 frames so image loading can progress; the wait ends when the
            // drawable's type matches the expectation, i.e. a non-gradient drawable when picture
            // is true.
            return picture != page.image1.getDrawable() instanceof GradientDrawable;
        });
        assertEquals(title, activity().getToolbarTitle());
        assertEquals(header, page.text1.getText().toString());
        // Only requires the server's HTML to appear somewhere inside the data the page loaded.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains(details));
    }
}

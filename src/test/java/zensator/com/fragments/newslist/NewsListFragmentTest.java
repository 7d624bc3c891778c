/*
 * Robolectric tests for news lists and single news pages reached from the drawer. The first test
 * builds its expected rows by calling the same news API through ServiceGenerator and formatting
 * each item's served datetime into the weekday-and-date form shown, so the list must show title
 * then date for each item in the order served. It then opens one item's ParallaxFragment and
 * another drawer list whose rows carry only titles. The second test opens a news page straight
 * from a drawer entry.
 */
package zensator.com.fragments.newslist;

import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.PagesTestBase;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.model.NewsItem;
import zensator.com.network.ApiInterface;
import zensator.com.network.ServiceGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsListFragmentTest extends PagesTestBase {

    @Test
    public void categoryNewsAreDatedWhenSortedByDateAndOpenTheirPage() throws Exception {
        launchPastLogin();
        NewsListFragment list = (NewsListFragment) openFromDrawer("Announcements");
        // Six texts are three items of a title and a date each.
        waitFor(() -> texts(list.getView()).size() >= 6);
        screenshot(activity(), "pages-news-list");
        List<String> expected = new ArrayList<>();
        SimpleDateFormat shown = new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm", Locale.getDefault());
        SimpleDateFormat served = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Each served item adds two expected rows, its title and its datetime reformatted for
        // display.
        for (NewsItem item : ServiceGenerator.createService(ApiInterface.class, activity(), false).news(activity().getString(R.string.lang), 1).execute().body().get("news"))
            expected.addAll(Arrays.asList(item.getTitle(), shown.format(served.parse(item.getDatetime()))));
        // Titles sit at the even indices, each with its date after it.
        assertEquals(Arrays.asList("Welcome to the conference", "Workshop moved to Hall B", "Dinner tickets"), Arrays.asList(expected.get(0), expected.get(2), expected.get(4)));
        assertEquals(expected, texts(list.getView()));

        tap(list.getView(), "Workshop moved to Hall B");
        ParallaxFragment page = waitForScreen(ParallaxFragment.class);
        // The page body is loaded asynchronously into the web view through loadDataWithBaseURL, so
        // the test waits for the first load.
        waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("News", activity().getToolbarTitle());
        assertEquals("Workshop moved to Hall B", page.text1.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<h2>Room change</h2><p>The architecture workshop now runs in Hall B.</p>"));

        NewsListFragment press = (NewsListFragment) openFromDrawer("Press");
        waitFor(() -> texts(press.getView()).size() >= 2);
        // Exactly two texts for two items: these rows show no date.
        assertEquals(Arrays.asList("Record attendance", "Partners announced"), texts(press.getView()));
    }

    @Test
    public void drawersSingleNewsItemOpensItsPage() throws Exception {
        launchPastLogin();
        ParallaxFragment page = (ParallaxFragment) openFromDrawer("Welcome to the conference");
        waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        screenshot(activity(), "pages-news-page");
        assertEquals("Welcome to the conference", activity().getToolbarTitle());
        assertEquals("Welcome to the conference", page.text1.getText().toString());
        // Opened from the drawer, the page hides its second text line.
        assertEquals(View.GONE, page.getView().findViewById(R.id.text2).getVisibility());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<h2>Welcome</h2><p>Badges are ready at the Info Desk from 8:00.</p>"));
    }
}

/*
 * Robolectric test that opens the About screen from the drawer after login. It checks that the
 * toolbar reads About and that the web view holds the licence page.
 */
package zensator.com.fragments.about;

import org.junit.Test;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.PagesTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutFragmentTest extends PagesTestBase {

    @Test
    public void aboutShowsTheLicenceInTheWebView() throws Exception {
        launchPastLogin();
        AboutFragment about = (AboutFragment) openFromDrawer("About");
        screenshot(activity(), "pages-about");
        assertEquals("About", activity().getToolbarTitle());
        // The expected page is three string resources joined in order: the HTML opening, the
        // licence, then the HTML closing. It is compared with the data of the last
        // loadDataWithBaseURL call that Robolectric's shadow recorded.
        assertEquals(activity().getString(R.string.html_content_part1) + activity().getString(R.string.license) + activity().getString(R.string.html_content_part2),
                shadowOf(about.webView).getLastLoadDataWithBaseURL().data);
    }
}

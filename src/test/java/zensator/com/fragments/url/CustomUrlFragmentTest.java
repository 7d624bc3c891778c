/*
 * Two drawer entries are links: one loads its address in a CustomUrlFragment's WebView and sets
 * the toolbar title, and the other starts an ACTION_VIEW intent for a browser and leaves the
 * current page on screen.
 */
package zensator.com.fragments.url;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import zensator.com.fragments.pages.PagesTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomUrlFragmentTest extends PagesTestBase {

    @Test
    public void applicationLinkShowsItsPageInTheAppAndNewWindowLinkOpensTheBrowser() {
        launchPastLogin();
        CustomUrlFragment page = (CustomUrlFragment) openFromDrawer("Programme");
        assertEquals("Programme", activity().getToolbarTitle());
        // The fragment's root view is the WebView itself.
        assertEquals("https://example.org/programme", shadowOf((WebView) page.getView()).getLastLoadedUrl());

        openFromDrawer("Tickets");
        Intent browser = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/tickets", browser.getDataString());
        // The browser link did not replace the page already shown.
        assertEquals(page, screen());
    }
}

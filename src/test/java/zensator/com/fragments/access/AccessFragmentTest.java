/*
 * Robolectric test that follows the Access screen from its list of access points to one point's
 * page. It checks the texts each screen shows against the test server's content.
 */
package zensator.com.fragments.access;

import org.junit.Test;

import java.util.Arrays;

import zensator.com.fragments.pages.PagesTestBase;
import zensator.com.fragments.pages.ParallaxMapFragment;

import static org.junit.Assert.assertEquals;

public class AccessFragmentTest extends PagesTestBase {

    @Test
    public void accessPointsShowTheirAddressAndOpenTheirAccessPage() throws Exception {
        launchPastLogin();
        AccessFragment list = (AccessFragment) openFromDrawer("Access");
        // The list loads asynchronously. Four texts means both points, each with a name and an
        // address, have arrived.
        waitFor(() -> texts(list.getView()).size() == 4);
        screenshot(activity(), "pages-access-list");
        assertEquals(Arrays.asList("Conference Centre", "12 River Street, Building C, Springfield",
                "Exhibition Pavilion", "3 Park Avenue, Springfield"), texts(list.getView()));

        tap(list.getView(), "Conference Centre");
        ParallaxMapFragment page = waitForScreen(ParallaxMapFragment.class);
        // Draws frames for a while so the page's layout and map settle before the screenshot and
        // the reads.
        frames(300);
        screenshot(activity(), "pages-access-page");
        assertEquals("Conference Centre", activity().getToolbarTitle());
        // The first entry holds the camera, address and marker lines in one text. The rest are the
        // entrance note and each transport type followed by its line numbers.
        assertEquals(Arrays.asList("Camera 52.22970, 21.01220, zoom 12.0\n12 River Street, Building C, Springfield\nMarker 52.22970, 21.01220",
                "Entrance from River Street.", "Buses", "15", "22", "Trams", "4", "7", "Subway", "M1", "M2"), texts(page.getView()));
    }
}

/*
 * Walks the drawer entries beyond the sport screens on one launched MenuActivity. Each of the
 * seven listed entries must set the toolbar to its label and show a known text. About and the
 * welcome entry must load HTML that contains the expected text, and Company must start a view
 * intent for a web address.
 */
package zensator.com.sport;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer entries the sport branch handles besides its own screens (tall screen: every entry in view). */
@Config(qualifiers = "w360dp-h1400dp-mdpi")
public class MenuActivityTest extends SportTestBase {

    @Test
    public void theSportBranchOpensTheSharedScreens() {
        MenuActivity activity = launchPastLogin();
        // Pairs of a drawer label and a text that must appear on the opened screen; the assert
        // message lists the screen's texts when one is missing.
        String[][] screens = {{"Settings", "Clear favourites"}, {"Media", "Day two"}, {"Access", "Exhibition Pavilion"},
                {"Contact", "Julia Weber"}, {"Announcements", "Dinner tickets"}, {"Press", "Record attendance"}, {"Networking", "Sign in"}};
        for (String[] screen : screens) {
            open(screen[0]);
            assertEquals(screen[0], activity.getToolbarTitle());
            assertTrue(screen[0] + ": " + texts(screen()), texts(screen()).contains(screen[1]));
        }
        open("About");
        assertTrue(page().contains(activity.getString(R.string.license)));
        open("Welcome to the conference");
        assertTrue(page().contains("Badges are ready at the Info Desk from 8:00."));
        open("Company");
        // Company is checked through the activity it starts, not through the toolbar.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://developer.example", browser.getDataString());
    }
}

/*
 * Opens Settings from the drawer and switches admin notifications off, then checks that the choice
 * survives leaving for another page and coming back. While the switch is off, a push without
 * networking data is not stored but a networking push still is. The test then stores two favourite
 * events and checks that Clear shows a confirmation: No keeps both events and Yes removes them.
 */
package zensator.com.fragments.settings;

import android.widget.CompoundButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.PagesTestBase;
import zensator.com.gcmmessagelibrary.GcmMessage;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.gcmsql.GcmMessagesSql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsFragmentTest extends PagesTestBase {

    @Test
    public void adminNotificationsSwitchPersistsAndDropsOrganiserMessagesAndClearFavouritesAsksFirst() throws Exception {
        launchPastLogin();
        SettingsFragment settings = (SettingsFragment) openFromDrawer("Settings");
        screenshot(activity(), "pages-settings");
        CompoundButton admin = (CompoundButton) settings.getView().findViewById(R.id.notification_for_admin).findViewById(R.id.checkbox);
        // The switch starts on.
        assertTrue(admin.isChecked());
        admin.performClick();
        // Leaving and reopening builds a new fragment, so the unchecked state below must come from
        // what was stored.
        openFromDrawer("Media");
        settings = (SettingsFragment) openFromDrawer("Settings");
        admin = (CompoundButton) settings.getView().findViewById(R.id.notification_for_admin).findViewById(R.id.checkbox);
        assertFalse(admin.isChecked());

        // While it is off, organiser messages are dropped; networking ones still come in.
        push("Room change", "The workshop moved to Hall B", null);
        // An empty data string is enough for a push to count as a networking message.
        push("Chat", "Hello", "");
        assertEquals(Arrays.asList("Chat"), pushTitles());
        admin.performClick();
        push("Room change", "The workshop moved to Hall B", null);
        // With the switch back on, the push is stored again and listed before the earlier one.
        assertEquals(Arrays.asList("Room change", "Chat"), pushTitles());

        EventIdSql.addEventId(2);
        EventIdSql.addEventId(3);
        tap(settings.getView(), "Clear");
        assertEquals(Arrays.asList("Clear favourites", "Remove all events from your favourites?", "Yes", "No"), dialogTexts());
        tap(dialogView(), "No");
        // Answering No leaves both stored event ids in place.
        assertEquals(2, EventIdSql.getAllEventId().size());
        tap(settings.getView(), "Clear");
        tap(dialogView(), "Yes");
        assertEquals(0, EventIdSql.getAllEventId().size());
    }

    /**
     * Titles of all stored messages in storage order, which the asserts show to be newest first.
     */
    private static List<String> pushTitles() {
        List<String> titles = new ArrayList<>();
        for (GcmMessage message : GcmMessagesSql.getAllGcmMessages())
            titles.add(message.getTitle());
        return titles;
    }
}

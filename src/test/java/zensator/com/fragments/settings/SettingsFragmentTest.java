package zensator.com.fragments.settings;

import android.widget.CompoundButton;

import org.junit.Test;

import java.util.Arrays;

import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.PagesTestBase;
import zensator.com.gcmsql.EventIdSql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsFragmentTest extends PagesTestBase {

    @Test
    public void adminNotificationsSwitchPersistsAndClearFavouritesAsksFirst() throws Exception {
        launchPastLogin();
        SettingsFragment settings = (SettingsFragment) openFromDrawer("Settings");
        screenshot(activity(), "pages-settings");
        CompoundButton admin = (CompoundButton) settings.getView().findViewById(R.id.notification_for_admin).findViewById(R.id.checkbox);
        assertTrue(admin.isChecked());
        admin.performClick();
        openFromDrawer("Media");
        settings = (SettingsFragment) openFromDrawer("Settings");
        assertFalse(((CompoundButton) settings.getView().findViewById(R.id.notification_for_admin).findViewById(R.id.checkbox)).isChecked());

        EventIdSql.addEventId(2);
        EventIdSql.addEventId(3);
        tap(settings.getView(), "Clear");
        assertEquals(Arrays.asList("Clear favourites", "Remove all events from your favourites?", "Yes", "No"), dialogTexts());
        tap(dialogView(), "No");
        assertEquals(2, EventIdSql.getAllEventId().size());
        tap(settings.getView(), "Clear");
        tap(dialogView(), "Yes");
        assertEquals(0, EventIdSql.getAllEventId().size());
    }
}

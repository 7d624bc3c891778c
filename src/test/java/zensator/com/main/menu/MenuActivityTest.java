package zensator.com.main.menu;

import org.junit.Test;

import java.util.Arrays;

import zensator.com.AppTestBase;

import static org.junit.Assert.assertEquals;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void drawerListsBuiltInEntriesThenTheServersMenu() {
        launch();
        assertEquals(Arrays.asList("Event Guide", "Dashboard", "Schedule", "Networking", "Chat",
                "Venue map", "Guests", "Stadiums", "Teams", "Media", "Access", "Contact", "Announcements", "Press"),
                texts(openDrawer()).subList(0, 14));
    }
}

package zensator.com;

import org.junit.Test;

import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

/**
 * The start command (see README): starts the app at its launcher against the content server
 * stand-in, lets the drawer menu and the first screen load, prints what they show and saves a
 * screenshot. Not part of the test run (its name matches no test pattern).
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MenuActivity activity = launch();
        settle(3000);
        boolean sport = activity.getResources().getBoolean(R.bool.sport_edition);
        System.out.println("Edition: " + (sport ? "sport" : "default"));
        String name = sport ? "start-sport" : "start";
        System.out.println("Toolbar title: " + activity.getToolbarTitle());
        System.out.println("Screen: " + texts(activity.findViewById(R.id.frame_container)));
        System.out.println("Screenshot: " + screenshot(activity, name).getAbsolutePath());
        System.out.println("Drawer: " + texts(openDrawer()));
        System.out.println("Screenshot: " + screenshot(activity, name + "-drawer").getAbsolutePath());
    }
}

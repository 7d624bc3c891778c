/*
 * Checks the Stadiums screen: each stadium's name and address, the second row's image arriving
 * with its progress bar gone, that row's access button opening the matching access page, and
 * tapping the first stadium's name opening its web page.
 */
package zensator.com.sport;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;

import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stadiums (drawer "Stadiums"). */
public class MapListFragmentTest extends SportTestBase {

    @Test
    public void stadiumsShowWithImagesAndOpenTheTappedOnesAccessAndPage() {
        MenuActivity activity = launchInto("Stadiums");
        assertEquals(Arrays.asList("North Arena", "12 River Street, Building C, Springfield", "Park Stadium", "3 Park Avenue, Springfield"),
                texts(screen()));
        View second = row(screen(), "Park Stadium");
        waitFor(() -> ((ImageView) second.findViewById(R.id.imageParallax)).getDrawable() != null
                && second.findViewById(R.id.progressbar_default).getVisibility() == View.GONE);

        // The Park Stadium row's access button leads to the Exhibition Pavilion access entry,
        // whose walking directions are checked.
        second.findViewById(R.id.accessButton).performClick();
        frames(1000);
        assertEquals("Exhibition Pavilion", activity.getToolbarTitle());
        assertTrue(texts(screen()).contains("Five minutes' walk through the park."));
        activity.onBackPressed();
        frames(1500);
        tapToPage("North Arena", "North Arena", "Covered stands, 28,000 seats.");
    }
}

/*
 * Drives RetrofitException's handling of failed requests through a running MenuActivity and checks
 * what the user sees. It checks the dialog's title, message and button texts, toasts, the stored
 * session token, the shown fragment and started intents. The cases are an unreachable server
 * during the menu's first load, a rejected session token, and direct calls to showErrorMessage
 * with null, IO and RetrofitException errors, with and without an alternative text. The dialog and
 * click helpers read and press views of the latest dialog's window.
 */
package zensator.com.network;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RetrofitExceptionTest extends AppTestBase {

    /**
     * Title, message and button texts of the generic error dialog, in the order texts() walks the
     * dialog's views; three cases in the last test compare against it.
     */
    private static final List<String> GENERIC = Arrays.asList("An error occurred", "Something went wrong. Please try again later.", "OK");

    @Test
    public void withTheServerDownTheMenuLoadShowsNoConnection() {
        // The server is stopped before the activity is built, so the menu's first request cannot
        // reach it, which is the case the no-connection dialog covers.
        server.stop();
        MyApplication.setToSharedPreferences(RuntimeEnvironment.getApplication(), "init", false);
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(Arrays.asList("No internet connection", "Check your connection and try again.", "OK"), dialog());
    }

    @Test
    public void aRejectedSessionClearsTheTokenAndShowsLogin() {
        HashMap<String, String> profile = new HashMap<>();
        // An "expired" token is stored in the profile map before launch; the drawer entry at
        // adapter position 3 then makes a request, after which the token reads back as "" and the
        // login fragment shows.
        profile.put("token", "expired");
        MyApplication.setToSharedPreferencesHashMapValue(RuntimeEnvironment.getApplication(), "profile", profile);
        MenuActivity activity = launchPastLogin();
        openDrawer().findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle(500);
        assertEquals("Your session has ended. Please log in again.", ShadowToast.getTextOfLatestToast());
        // The default "" is also what an absent key gives, so this passes whether the token was
        // blanked or removed.
        assertEquals("", MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "token", ""));
        assertEquals("LoginFragment", activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName());
    }

    @Test
    public void otherFailuresShowTheGenericErrorAnAlternativeTextOrTheUpdateDialog() {
        MenuActivity activity = launchPastLogin();
        // A null error with a null alternative text gives the generic dialog, as do an IOException
        // and a RetrofitException with ERROR_CONTACT below.
        RetrofitException.showErrorMessage(activity, null, null);
        assertEquals(GENERIC, dialog());
        RetrofitException.showErrorMessage(activity, new IOException("malformed"), null);
        assertEquals(GENERIC, dialog());
        RetrofitException.showErrorMessage(activity, new RetrofitException(RetrofitException.ERROR_CONTACT), null);
        assertEquals(GENERIC, dialog());

        // With an alternative text, the same IOException gives a toast of that text instead of the
        // dialog.
        RetrofitException.showErrorMessage(activity, new IOException("malformed"), "Could not send");
        assertEquals("Could not send", ShadowToast.getTextOfLatestToast());

        RetrofitException.showErrorMessage(activity, new RetrofitException(RetrofitException.OLD_VERSION_ERROR), null);
        assertEquals(Arrays.asList("Update required", "This version of the app is no longer supported. Please install the latest version.", "OK"), dialog());
        // Pressing OK on the update dialog starts an intent whose data is the store address
        // checked next.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals("https://play.google.com/store", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Lets 500 ms pass, then reads the latest dialog, so a check right after showErrorMessage sees
     * the dialog that call opened.
     */
    private static List<String> dialog() {
        settle(500);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first over the view tree: every Button whose text equals text is clicked, and the walk
     * goes on after a match; for a view that is not a ViewGroup the loop condition fails at once,
     * ending the recursion.
     */
    private static void click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            click(((ViewGroup) view).getChildAt(i), text);
    }
}

/*
 * Drives the networking login screen inside MenuActivity through three flows: the first-run
 * welcome with its Skip button, per-field validation and server answers on sign-in, and signing in
 * from the drawer's Chat entry. Each test launches the activity through the shared base class and
 * acts on views found by id or by visible text. It then waits for and checks the resulting screen,
 * dialogs, stored profile values and the requests the test server received.
 */
package zensator.com.fragments_networking.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import zensator.com.additional.MyProgressDialog;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.NetworkingTestBase;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holds no state of its own; launching, the test server, push token and view helpers all come from
 * NetworkingTestBase.
 */
public class LoginFragmentTest extends NetworkingTestBase {

    @Test
    public void firstRunShowsWelcomeLoginOnceAndSkipOpensTheDashboard() throws Exception {
        MenuActivity activity = launch();
        screenshot(activity, "login_first_run");
        assertTrue(texts(activity.findViewById(R.id.frame_container)).containsAll(Arrays.asList("Welcome to networking",
                "Log in to find people, send invitations and chat. You can also skip this for now.", "Skip")));
        // Skip must replace the welcome with the dashboard, so the sign-in button is gone from the
        // view tree afterwards.
        click(activity.findViewById(R.id.frame_container), "Skip");
        assertEquals("Dashboard", activity.getToolbarTitle());
        assertNull(activity.findViewById(R.id.sign_in_button));

        // The activity is torn down and launched again to check that the skip outlives one
        // activity instance: the second launch shows no sign-in button either.
        controller.pause().stop().destroy();
        assertNull(launch().findViewById(R.id.sign_in_button));
    }

    @Test
    public void logInMarksEmptyFieldsRejectsBadCredentialsThenStoresTheProfile() throws Exception {
        MenuActivity activity = launch();
        // The token is read before signing in so the register request checked at the end can be
        // matched against it.
        String token = pushToken();
        signIn("", "x");
        assertEquals("This field cannot be blank", ((TextInputLayout) activity.findViewById(R.id.loginTextInputLayout)).getError());
        // The first attempt had a blank login. Filling it clears that error while the blank
        // password gets its own error, so each field is validated separately.
        signIn("anna@example.org", "");
        assertNull(((TextInputLayout) activity.findViewById(R.id.loginTextInputLayout)).getError());
        assertEquals("This field cannot be blank", ((TextInputLayout) activity.findViewById(R.id.passwordTextInputLayout)).getError());
        signIn("anna@example.org", "wrong");
        waitFor(() -> dialogTexts().contains("Login failed"));
        assertTrue(dialogTexts().contains("The e-mail or the password is wrong."));
        // trying again before the first loading dialog has faded leaves no loading dialog behind
        signIn("anna@example.org", "wrong");
        // Two seconds let the repeated attempt's loading dialog go away; any MyProgressDialog
        // still showing after that fails the loop below.
        settle(2000);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof MyProgressDialog && dialog.isShowing());

        signIn("anna@example.org", "anna-pass");
        // Success is recognised once both the right-hand button and the "Your profile" dialog are
        // present.
        waitFor(() -> activity.findViewById(R.id.right_button) != null && dialogTexts().contains("Your profile"));
        screenshot(activity, "profile_first_run");
        assertEquals(Arrays.asList("Next"), texts(activity.findViewById(R.id.right_button)));
        assertEquals("Anna", MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "firstname", null));
        // The stored session token must be 32 characters long; the empty default makes a missing
        // token fail as length 0.
        assertEquals(32, MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "token", "").length());
        waitFor(() -> sent("POST /en/notifications/register/android/", "{\"registration_id\":\"" + token + "\"}"));
    }

    @Test
    public void loginFromTheDrawersChatEntryOpensTheChat() {
        // Starts past the welcome screen, so the Chat entry itself is what asks for the login.
        MenuActivity activity = launchPastLogin();
        click(openDrawer(), "Chat");
        signIn("ben@example.org", "ben-pass");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of true means a missing DECISION extra fails the check as well as an extra
        // set to true.
        assertFalse(chat.getBooleanExtra("DECISION", true));
        settle(1000);
        // After the chat activity has started, the menu's own screen is titled Schedule.
        assertEquals("Schedule", activity.getToolbarTitle());
    }
}

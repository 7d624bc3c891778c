package zensator.com.fragments_networking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quatevan.fcm.library.PrefsHelper;
import com.quatevan.fcm.library.SaveFCMIdService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Networking jobs start from the drawer and the login screen, as a user gets there. */
public abstract class NetworkingTestBase extends AppTestBase {

    /**
     * Frames come at each vsync as the clock moves, as on a device, instead of at once: the endless
     * pulse of an unread count would otherwise never let the main looper go.
     */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    /** Whether the app sent a request to the path whose body holds all the parts. */
    protected boolean sent(String request, String... parts) {
        for (String logged : server.requests()) {
            boolean all = logged.startsWith(request + " ");
            for (String part : parts)
                all &= logged.contains(part);
            if (all)
                return true;
        }
        return false;
    }

    /**
     * Runs the push-token service the application started, as the system would, and waits for the
     * token it keeps.
     */
    protected static String pushToken() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SaveFCMIdService.class, intent).create().startCommand(0, 1);
        waitFor(() -> PrefsHelper.getFCMToken(RuntimeEnvironment.getApplication()) != null);
        return PrefsHelper.getFCMToken(RuntimeEnvironment.getApplication());
    }

    /** Later run: opens Networking from the drawer and signs in; a first login's profile is left with Next. */
    protected MenuActivity logIn(String email, String password) {
        MenuActivity activity = launchPastLogin();
        click(openDrawer(), "Networking");
        signIn(email, password);
        waitFor(() -> activity.findViewById(R.id.right_button) != null);
        activity.findViewById(R.id.right_button).performClick();
        waitFor(() -> activity.findViewById(R.id.bottom_navigation) != null);
        settle(1000);
        return activity;
    }

    protected void signIn(String email, String password) {
        Activity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.sign_in_button) != null);
        ((EditText) activity.findViewById(R.id.loginEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        settle(100);
    }

    /**
     * Clicks the visible view showing the text, or its nearest clickable parent; then lets 500 ms
     * pass, drawing frames so that the drawer closes (ButterKnife takes clicks again only once the
     * main looper has run).
     */
    protected static void click(View root, String text) {
        texts(root);
        View view = find(root, text);
        if (view == null)
            fail("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        for (int t = 0; t < 500; t += 50) {
            settle(50);
            draw(root.getRootView());
        }
    }

    /** The texts of the dialog on top, or an empty list when none is showing. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialogView()) : Collections.<String>emptyList();
    }

    /** Delivers a networking push from the person as the messaging service gets it. */
    protected static void networkingPush(String personId, String title, String message) {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("is_networking_message", "true");
        data.put("message_person_id", personId);
        deliver(data);
        settle(500);
    }

    /** The window of the latest dialog, once it is laid out. */
    protected static View dialogView() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> window.getWidth() > 0);
        return window;
    }
}

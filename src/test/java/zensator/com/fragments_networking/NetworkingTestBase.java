package zensator.com.fragments_networking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatevan.fcm.library.PrefsHelper;
import com.quatevan.fcm.library.SaveFCMIdService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zensator.com.AppTestBase;
import zensator.com.cebulaapp.R;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Networking jobs start from the drawer and the login screen, as a user gets there. */
public abstract class NetworkingTestBase extends AppTestBase {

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

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts of the dialog on top, or an empty list when none is showing. */
    protected static java.util.List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : java.util.Collections.<String>emptyList();
    }

    protected static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}

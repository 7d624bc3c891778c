/*
 * Exception that carries an error code, plus static helpers that show the matching message in an
 * Activity. A caller passes a Throwable to the three-argument overload, which reduces it to a
 * code; the code overload picks the title, text and button action; and the last overload builds
 * and shows the alert dialog. An ended session does not show a dialog: it shows a toast, clears
 * the stored token and replaces the screen with the login fragment.
 */
package zensator.com.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

import zensator.com.additional.MyAlertDialog;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.login.LoginFragment;
import zensator.com.main.application.MyApplication;

/**
 * Extends IOException, so it can be thrown from code that may only throw IOException and then be
 * recognized by type in the handlers here.
 */
public class RetrofitException extends IOException {

    /**
     * Error codes 0 to 4 stored in errorType, and any value outside them falls to the default
     * branch.
     */
    public static final int NO_INTERNET_CONNECTION = 0;
    public static final int OLD_VERSION_ERROR = 1;
    public static final int ANOTHER_ERROR = 2;
    public static final int END_SESSION = 3;
    public static final int ERROR_CONTACT = 4;

    private int errorType;

    public RetrofitException(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * Maps a code to a reaction: OLD_VERSION_ERROR shows a dialog whose button opens the store
     * link, NO_INTERNET_CONNECTION and ANOTHER_ERROR show plain dialogs, and END_SESSION logs out.
     * ERROR_CONTACT has no case of its own, so like any unknown code it shows the generic error.
     */
    public static void showErrorMessage(Activity context, int errorType) {
        switch (errorType) {
            case OLD_VERSION_ERROR:
                showErrorMessage(context, context.getString(R.string.old_version_title), context.getString(R.string.old_version_content), new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return context.getString(R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {
                        // ACTION_VIEW with the store URL from resources, opened by whichever app
                        // handles that URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.google_play_url)));
                        context.startActivity(browserIntent);
                    }
                });
                break;
            case NO_INTERNET_CONNECTION:
                showErrorMessage(context, context.getString(R.string.no_internet_connection_title), context.getString(R.string.no_internet_connection_content), null);
                break;
            case ANOTHER_ERROR:
                showErrorMessage(context, context.getString(R.string.an_error_occurred_title), context.getString(R.string.an_error_occurred_content), null);
                break;
            case END_SESSION:
                Toast.makeText(context, context.getString(R.string.session_end), Toast.LENGTH_LONG).show();
                // Setting null under the key built from "profile", "_" and "token", that is
                // "profile_token", removes the saved session token before the login screen
                // appears.
                MyApplication.setToSharedPreferences(context, TextUtils.concat("profile", "_", "token").toString(), null);
                // Uses the platform fragment manager and assumes the Activity's layout has
                // frame_container.
                context.getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                break;
            default:
                showErrorMessage(context, context.getString(R.string.an_error_occurred_title), context.getString(R.string.an_error_occurred_content), null);
                break;
        }
    }

    /**
     * Does nothing when context is null. A null throwable shows the generic error, a
     * RetrofitException shows the dialog for its own code, and any other throwable shows
     * alternativeError as a toast, or the generic dialog if that is null.
     */
    public static void showErrorMessage(Activity context, Throwable t, String alternativeError) {
        if (context != null) {
            if (t == null) {
                showErrorMessage(context, ANOTHER_ERROR);
            } else {
                if (t instanceof RetrofitException) {
                    showErrorMessage(context, ((RetrofitException) t).getErrorType());
                } else {
                    if (alternativeError == null)
                        showErrorMessage(context, ANOTHER_ERROR);
                    else
                        Toast.makeText(context, alternativeError, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows an error-colored dialog with an alert icon, and the title and content passed in that
     * order. When no listener is given, it adds one with an OK label whose click does nothing
     * extra.
     */
    public static void showErrorMessage(Activity context, String title, String content, MyAlertDialog.OnSweetClickListener onSweetClickListener) {
        MyAlertDialog errorDialog = new MyAlertDialog(context, R.color.error_color, R.drawable.icon_alert_info, Arrays.asList(title, content), onSweetClickListener != null ? onSweetClickListener : new MyAlertDialog.OnSweetClickListener() {
            @Override
            public String displayTitle() {
                return context.getString(R.string.ok);
            }

            @Override
            public void onClick(MyAlertDialog myAlertDialog) {
            }
        });
        // Lets the user cancel the dialog without pressing its button.
        errorDialog.setCancelable(true);
        errorDialog.show();
    }
}

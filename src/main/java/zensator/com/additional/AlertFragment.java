/*
 * Shows and hides two dialogs for the hosting activity: a progress dialog, and an error dialog
 * built from fixed title, content, colour and icon resources. Each dialog is kept in a public
 * field, so a later hide call can reach the instance that an earlier show call created.
 */
package zensator.com.additional;

import android.app.Fragment;
import android.os.Handler;

import java.util.Arrays;

import zensator.com.cebulaapp.R;

/**
 * Obsłguje tworzenie i usuwanie alertów.
 */
public class AlertFragment extends Fragment {
    public MyProgressDialog progressDialog;
    public MyAlertDialog errorDialog;

    public AlertFragment() {

    }

    /**
     * True creates a fresh loading dialog. False schedules the current one to close a second
     * later.
     */
    public void showCancelWaitDialog(boolean isShow, boolean isRefresh) {
        if (isShow)
            createLoadingAlert();
        else
            hideLoadingAlert();
    }

    public void createErrorDialog() {
        errorDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.an_error_occurred_title, R.string.an_error_occurred_content), R.color.error_color, R.drawable.icon_alert_info);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }


    public void hideErrorDialog() {
        if (errorDialog != null)
            errorDialog.dismiss();
    }

    public void createLoadingAlert() {
        // Dismissing the previous dialog before replacing the field means a repeated show call
        // does not leave an older loading dialog open.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new MyProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideLoadingAlert() {
        // Dismissal runs one second later and closes the dialog showing now, not one created in
        // the meantime.
        final MyProgressDialog shown = progressDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown != null)
                    shown.dismiss();
            }
        }, 1000);
    }

}

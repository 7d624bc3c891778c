/*
 * Covers the networking profile tab: fields filled from the server, and an edited field saved on
 * Done or when focus leaves it. It also covers the status dialog, the Deactivate/Activate switch,
 * the change-password errors, picking and cropping a photo, and logging out. Each test checks
 * toasts, dialog texts, the requests the server received and the values kept under the "profile"
 * preferences map. The photo test feeds the picker and CropImageActivity results back into the
 * activity by hand through Robolectric shadows.
 */
package zensator.com.fragments_networking.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.NetworkingTestBase;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends NetworkingTestBase {

    /**
     * Signs in, opens the Profile tab and waits until both the Log out text and the first name
     * from the server are shown, so every caller starts from a filled form.
     */
    private MenuActivity openProfile() {
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        click(activity.findViewById(R.id.bottom_navigation), "Profile");
        waitFor(() -> activity.findViewById(R.id.right_text) != null
                && ((TextView) activity.findViewById(R.id.right_text)).getText().toString().equals("Log out")
                && ((EditText) activity.findViewById(R.id.firstnameEditText)).getText().toString().equals("Anna"));
        return activity;
    }

    @Test
    public void fieldsComeFromTheServerAndAnEditedFieldIsSavedOnDoneOrLeaving() throws Exception {
        MenuActivity activity = openProfile();
        screenshot(activity, "profile");
        assertEquals("Happy to talk about testing", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals("+48600200100", ((EditText) activity.findViewById(R.id.phoneEditText)).getText().toString());

        EditText lastname = activity.findViewById(R.id.lastnameEditText);
        // Focus comes first so that the Done action, and the focus change used later, apply to
        // this field.
        lastname.requestFocus();
        lastname.setText("Nowak");
        lastname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        // Only the changed field is posted, as a one-key JSON body, and the saved value replaces
        // the stored lastname.
        assertTrue(sent("POST /en/auth/update/", "{\"lastname\":\"Nowak\"}"));
        assertEquals("Nowak", MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "lastname", null));

        EditText post = activity.findViewById(R.id.postEditText);
        post.requestFocus();
        post.setText("Tester");
        // Moving focus to another field, without pressing Done, also saves the post field.
        lastname.requestFocus();
        waitFor(() -> "Tester".equals(MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "post", null)));
        assertTrue(sent("POST /en/auth/update/", "{\"post\":\"Tester\"}"));

        // the server refuses an empty name: the error shows, not "Saved", and the kept name stays
        ShadowToast.reset();
        lastname.requestFocus();
        lastname.setText("");
        lastname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done is sent twice; the test still expects only the error dialog and no toast.
        lastname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> dialogTexts().contains("An error occurred"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The refused empty value leaves the stored lastname at the last accepted one.
        assertEquals("Nowak", MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "lastname", null));
    }

    @Test
    public void statusDialogAndTheNetworkingSwitch() {
        MenuActivity activity = openProfile();
        // The status row opens a dialog whose edit_text is prefilled with the current status.
        activity.findViewById(R.id.statusContainer).performClick();
        settle(100);
        EditText status = dialogView().findViewById(R.id.edit_text);
        assertEquals("Happy to talk about testing", status.getText().toString());
        status.setText("Free after lunch");
        click(dialogView(), "Update");
        waitFor(() -> ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString().equals("Free after lunch"));
        assertTrue(sent("POST /en/auth/update/", "{\"status\":\"Free after lunch\"}"));

        // Deactivate first asks for confirmation; only after Yes is networking_on false posted and
        // the label flipped to Activate.
        click(activity.findViewById(R.id.left_button), "Deactivate");
        assertTrue(dialogTexts().contains("Deactivate networking"));
        click(dialogView(), "Yes");
        waitFor(() -> sent("POST /en/auth/update/", "{\"networking_on\":false}"));
        assertEquals("Activate", ((TextView) activity.findViewById(R.id.left_text)).getText().toString());
        settle(1000);
        // Activate is clicked without confirming anything and still posts networking_on true.
        click(activity.findViewById(R.id.left_button), "Activate");
        waitFor(() -> sent("POST /en/auth/update/", "{\"networking_on\":true}"));
        assertEquals("Deactivate", ((TextView) activity.findViewById(R.id.left_text)).getText().toString());
    }

    /**
     * Opens the change-password dialog and fills edit_text_2 to edit_text_4 with the current, new
     * and repeated password before pressing first_button. If the visibility check on edit_text
     * fails, the test stops before any field is filled.
     */
    private void changePassword(MenuActivity activity, String current, String next, String confirm) {
        activity.findViewById(R.id.change_password).performClick();
        settle(100);
        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.edit_text).getVisibility());
        ((EditText) dialogView().findViewById(R.id.edit_text_2)).setText(current);
        ((EditText) dialogView().findViewById(R.id.edit_text_3)).setText(next);
        ((EditText) dialogView().findViewById(R.id.edit_text_4)).setText(confirm);
        dialogView().findViewById(R.id.first_button).performClick();
        settle(500);
    }

    @Test
    public void changePasswordShowsEachErrorThenTheSuccessToast() {
        MenuActivity activity = openProfile();
        // The four calls cover one rule each, in order: a blank current password, a wrong one, a
        // confirmation that differs, then a valid change.
        changePassword(activity, "", "new-pass", "new-pass");
        waitFor(() -> dialogTexts().contains("Missing fields"));
        changePassword(activity, "wrong", "new-pass", "new-pass");
        waitFor(() -> dialogTexts().contains("Wrong password"));
        changePassword(activity, "anna-pass", "new-pass", "other");
        waitFor(() -> dialogTexts().contains("Passwords don't match"));
        changePassword(activity, "anna-pass", "new-pass", "new-pass");
        waitFor(() -> "The password has been changed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the picker the profile started, then the cropper stand-in it starts next. */
    private Bitmap pick(MenuActivity activity, int item, Intent answer) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // center_image opens the photo menu, and item picks the source: the test passes menu_item
        // with camera permission granted and no answer, and menu_item_2 with a picked file.
        activity.findViewById(R.id.center_image).performClick();
        settle(500);
        activity.findViewById(item).performClick();
        settle(500);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // With no answer intent the photo is expected at the EXTRA_OUTPUT Uri inside the chooser's
        // EXTRA_INTENT, so a 300x200 PNG is written there before the result is delivered.
        if (answer == null) {
            Uri output = ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Delivering RESULT_OK makes the activity start the crop activity, which is taken from the
        // queue next.
        shadow.receiveResult(picker, Activity.RESULT_OK, answer);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // A real CropImageActivity is built from the crop intent and set up, and its result code
        // and intent are handed back as the crop result.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The image now shown is read back as a bitmap for the size checks.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.center_image)).getDrawable()).getBitmap();
    }

    @Test
    public void photoFromCameraOrGalleryIsCroppedSquareShownAndSent() throws Exception {
        MenuActivity activity = openProfile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The 300x200 camera picture comes back as 450 by 450, so the result is square and not
        // kept at the source size.
        Bitmap shown = pick(activity, R.id.menu_item, null);
        assertEquals(450, shown.getWidth());
        assertEquals(450, shown.getHeight());
        // The stored photo_url ends with the server's next image name after each upload; the empty
        // default keeps endsWith false until one arrives.
        waitFor(() -> MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "photo_url", "").endsWith("/images/photo-1-1.jpg"));

        // A tall 100x400 PNG in the cache directory is the gallery pick; for it only the square
        // shape is checked.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shown = pick(activity, R.id.menu_item_2, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(shown.getWidth(), shown.getHeight());
        waitFor(() -> MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "photo_url", "").endsWith("/images/photo-1-2.jpg"));
    }

    @Test
    public void logoutAsksUnregistersThePushTokenAndShowsLoginWhereALaterLoginReopensTheLastList() {
        // The token is read before login so the unregister request can be matched against it.
        String token = pushToken();
        MenuActivity activity = logIn("anna@example.org", "anna-pass");
        // Invitations is opened before Profile so that the later login can be checked to return to
        // that list.
        click(activity.findViewById(R.id.bottom_navigation), "Invitations");
        click(activity.findViewById(R.id.bottom_navigation), "Profile");
        waitFor(() -> activity.findViewById(R.id.right_button) != null);
        click(activity.findViewById(R.id.right_button), "Log out");
        assertTrue(dialogTexts().contains("Do you want to log out of networking?"));
        click(dialogView(), "Yes");
        waitFor(() -> activity.findViewById(R.id.sign_in_button) != null);
        // Logout posts the unregister request with the same token and clears the stored session
        // token, so the empty default comes back.
        assertTrue(sent("POST /en/notifications/unregister/android/", "{\"registration_id\":\"" + token + "\"}"));
        assertEquals("", MyApplication.getFromSharedPreferencesHashMapValue(activity, "profile", "token", ""));

        signIn("anna@example.org", "anna-pass");
        waitFor(() -> activity.findViewById(R.id.collapse_container) != null
                && activity.findViewById(R.id.collapse_container).getVisibility() == View.VISIBLE);
        AHBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);
        // Index 2 is Invitations in the bar's order All, My contacts, Invitations, so the last
        // list is reopened and not the profile.
        assertEquals(2, bar.getCurrentItem());
        click(bar, "All");
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 25);
    }
}

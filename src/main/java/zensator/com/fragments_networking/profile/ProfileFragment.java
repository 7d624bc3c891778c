/*
 * Shows and edits the signed-in user's networking profile: photo, status, name, job, company,
 * phone, email and whether networking is switched on. The profile comes either from the fragment
 * arguments on first run or from a profile request, and setData copies it into the views and
 * attaches the shared listener to each edit field. That one listener turns every change (field
 * edits, the networking switch, the status dialog and a cropped photo) into an updateProfile
 * request of a single key. It caches the returned map under "profile" in shared preferences. The
 * right button either moves on to the bottom navigation or logs out, and the left button toggles
 * networking after a confirmation.
 */
package zensator.com.fragments_networking.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.theartofdev.edmodo.cropper.CropImage;
import com.quatevan.fcm.library.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.NestedScrollView;
import zensator.com.additional.RetrofitCallback;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.login.LoginFragment;
import zensator.com.fragments_networking.navigation.BottomNavigationFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.model.Task;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

/**
 * Fragment whose state lives in two enum fields (right and left button modes) plus the last status
 * text; the ButterKnife-bound views below are only usable after onCreateView has bound them.
 */
public class ProfileFragment extends Static {

    @BindView(R.id.center_image)
    CircleImageView center_image;

    @BindView(R.id.firstnameEditText)
    MyEditText firstnameEditText;

    @BindView(R.id.lastnameEditText)
    MyEditText lastnameEditText;

    @BindView(R.id.postEditText)
    MyEditText postEditText;

    @BindView(R.id.companyEditText)
    MyEditText companyEditText;

    @BindView(R.id.emailEditText)
    MyEditText emailEditText;

    @BindView(R.id.phoneEditText)
    MyEditText phoneEditText;

    @BindView(R.id.left_text)
    TextView left_text;

    @BindView(R.id.left_image)
    ImageView left_image;

    @BindView(R.id.statusTextView)
    TextView statusTextView;

    @BindView(R.id.firstnameTextInputLayout)
    TextInputLayout firstnameTextInputLayout;

    @BindView(R.id.lastnameTextInputLayout)
    TextInputLayout lastnameTextInputLayout;

    @BindView(R.id.emailTextInputLayout)
    TextInputLayout emailTextInputLayout;

    @BindView(R.id.phoneTextInputLayout)
    TextInputLayout phoneTextInputLayout;

    @BindView(R.id.postTextInputLayout)
    TextInputLayout postTextInputLayout;

    @BindView(R.id.companyTextInputLayout)
    TextInputLayout companyTextInputLayout;

    @BindView(R.id.left_button)
    LinearLayout left_button;

    @BindView(R.id.right_button)
    LinearLayout right_button;

    @BindView(R.id.right_text)
    TextView right_text;

    @BindView(R.id.right_image)
    ImageView right_image;

    /**
     * Captured from the inflated root view in onCreateView and used later to read the FCM token
     * during logout, so logout relies on onCreateView having run.
     */
    Context context;


    //Floating menu with buttons for taking a photo and picking one from the library
    @BindView(R.id.menu)
    FloatingActionMenu floatingActionMenu;

    @BindView(R.id.menu_item)
    FloatingActionButton takePhotoButton;

    @BindView(R.id.menu_item_2)
    FloatingActionButton getFromLibraryButton;

    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;

    /**
     * Optional callback set through newInstance; it is notified when the networking flag is
     * changed by the user and null-checked before use.
     */
    private BottomNavigationFragment.BadgeListener badgeListener;
    /**
     * Last known status text, written by setStatus when data loads and by the status dialog as
     * soon as it is confirmed.
     */
    private String status;
    /**
     * Returns an empty string instead of null so the status dialog can always be prefilled.
     */
    public String getStatusString(){
        return (status != null) ? status : "";
    }
    private void setStatusString(String value){
        this.status = value;
    }
    public BottomNavigationFragment.BadgeListener getBadgeListener() {
        return badgeListener;
    }

    public void setBadgeListener(BottomNavigationFragment.BadgeListener badgeListener) {
        this.badgeListener = badgeListener;
    }

    /**
     * Names the action the left button currently offers, not the stored flag: DEACTIVATE is used
     * while networking is on, ACTIVATE while it is off.
     */
    private enum Networking_State {
        ACTIVATE, DEACTIVATE
    }

    /**
     * LOGOUT is used for an existing profile and NEXT for the first-run flow that still has to
     * continue to the main navigation.
     */
    private enum Right_Button_State {
        LOGOUT, NEXT
    }

    private Right_Button_State right_button_state;

    /**
     * Falls back to NEXT when no state was set yet, so a click before setRightState still
     * navigates forward.
     */
    public Right_Button_State getRight_button_state() {
        if(right_button_state == null){
            right_button_state = Right_Button_State.NEXT;
        }
        return right_button_state;
    }

    /**
     * Swaps icon and label and records the mode; only NEXT touches the left button, hiding it, so
     * the networking switch is unavailable during first run, while LOGOUT leaves its visibility as
     * the layout set it.
     */
    private void setRightState(Right_Button_State state){
        switch (state){
            case NEXT:
                right_image.setImageResource(R.drawable.button_next);
                right_text.setText(getResources().getString(R.string.go_next));
                right_button_state = Right_Button_State.NEXT;
                left_button.setVisibility(View.GONE);
                break;
            case LOGOUT:
                right_image.setImageResource(R.drawable.button_logout);
                right_text.setText(getResources().getString(R.string.logout));
                right_button_state = Right_Button_State.LOGOUT;
                break;
        }
    }

    /**
     * Tapping the photo toggles the floating menu with animation, opening the camera and library
     * choices or closing them again.
     */
    @OnClick(R.id.center_image)
    void centerImage(){
        if(floatingActionMenu.isOpened()){
            floatingActionMenu.close(true);
        } else {
            floatingActionMenu.open(true);
        }
    }

    /**
     * The mode picks the action: NEXT replaces the container with the bottom navigation, LOGOUT
     * asks for confirmation first and only the yes button logs out.
     */
    @OnClick(R.id.right_button)
    void right_button(){
        if(getRight_button_state() == Right_Button_State.NEXT){
            getFragmentManager().beginTransaction().replace(R.id.frame_container, new BottomNavigationFragment()).commit();
        } else if(getRight_button_state() == Right_Button_State.LOGOUT){
            new MyAlertDialog(getActivity(), R.color.warning_color, R.drawable.button_logout, Arrays.asList(getString(R.string.logout_title), getString(R.string.logout_content)), new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(R.string.yes);
                }
                @Override
                public void onClick(MyAlertDialog sDialog) {
                    // Sends the FCM token with the "unregister" action so the server can stop
                    // pushing to this device before the local session is dropped.
                    ServiceGenerator.createService(ApiInterface.class, getActivity()).register(getString(R.string.lang),getString(R.string.lang),
                            "unregister", new Task(PrefsHelper.getFCMToken(context))).enqueue(new RetrofitCallback<String>() {
                        @Override
                        public void onResponse(retrofit2.Response<String> responseBodyResponse) {
                            // Success or error response are treated alike here, and onFailure
                            // below does the same, so the user is always logged out locally once
                            // the call ends; the isAdded check avoids touching a detached
                            // fragment.
                            if (isAdded() && getActivity() != null) {
                                // The key built here is "profile_token"; storing null under it
                                // clears the saved session before the login screen is shown.
                                MyApplication.setToSharedPreferences(getActivity(), TextUtils.concat("profile", "_","token").toString(), null);
                                // commitAllowingStateLoss is used because this runs in an
                                // asynchronous callback that may arrive after the activity saved
                                // its state.
                                getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commitAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (isAdded() && getActivity() != null) {
                                MyApplication.setToSharedPreferences(getActivity(), TextUtils.concat("profile", "_","token").toString(), null);
                                getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commitAllowingStateLoss();
                            }
                        }
                    });

                }
            },new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(R.string.no);
                }
                @Override
                public void onClick(MyAlertDialog sDialog) {

                }
            }).show();
        }
    }

    private Networking_State networking_state;

    /**
     * Defaults to DEACTIVATE, the mode that means networking is on, until setData sets the real
     * value.
     */
    public Networking_State getNetworking_state() {
        if(networking_state == null){
            networking_state = Networking_State.DEACTIVATE;
        }
        return networking_state;
    }

    /**
     * Updates icon, label and mode; when edit is true it also sends the new flag to the server
     * through the listener, while setData passes false so loading a profile sends nothing back.
     */
    private void setState(Networking_State state, boolean edit){
        switch (state){
            case DEACTIVATE:
                if(edit){
                    // Moving to DEACTIVATE means networking was just switched on, so "true" is
                    // sent; the ACTIVATE case below sends "false".
                    listener.onManipulationEnd("networking_on", "true");
                }
                left_image.setImageResource(R.drawable.button_switch);
                left_text.setText(getResources().getString(R.string.deactivate));
                networking_state = Networking_State.DEACTIVATE;
                break;
            case ACTIVATE:
                if(edit){
                    listener.onManipulationEnd("networking_on", "false");
                }
                left_image.setImageResource(R.drawable.button_switch);
                left_text.setText(getResources().getString(R.string.activate));
                networking_state = Networking_State.ACTIVATE;
                break;
        }
    }

    /**
     * Switching networking off needs a confirmation dialog whose yes button moves to ACTIVATE and
     * sends false; switching it on from ACTIVATE happens at once and sends true.
     */
    @OnClick(R.id.left_button)
    void left_button(){
        if(getNetworking_state() == Networking_State.DEACTIVATE){
            new MyAlertDialog(getActivity(), R.color.warning_color, R.drawable.icon_alert_warning, Arrays.asList(getString(R.string.deactivate_title), getString(R.string.deactivate_content)), new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(R.string.yes);
                }
                @Override
                public void onClick(MyAlertDialog sDialog) {
                    setState(Networking_State.ACTIVATE, true);
                }
            },new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(R.string.no);
                }
                @Override
                public void onClick(MyAlertDialog sDialog) {

                }
            }).show();
        } else if(getNetworking_state() == Networking_State.ACTIVATE){
            setState(Networking_State.DEACTIVATE, true);
        }
    }

    /**
     * Hides the activity's search and filter actions while this screen is shown; each item is
     * null-checked because the menu may not contain it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        MenuItem filter = menu.findItem(R.id.filter);
        if (filter != null) {
            filter.setVisible(false);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);


        // Must run before any bound view is touched; every field with BindView is null until this
        // binding.
        ButterKnife.bind(this, rootView);
        if(getActivity() != null) {
            getActivity().setTitle(R.string.networking);
        }
        context = rootView.getContext();

        statusTextView.setSelected(true);

        takePhotoButton.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));
        getFromLibraryButton.setLabelTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));

        // A touch elsewhere on the scroll view closes the floating photo menu if it is open.
        nestedScrollView.setOtherClick(new NestedScrollView.OtherClick() {
            @Override
            public void onTouch() {
                if(floatingActionMenu.isOpened()){
                    floatingActionMenu.close(true);
                }
            }
        });
        Bundle bundle = this.getArguments();
        // A serialized "HashMap" argument marks the first-run flow: the profile arrives with the
        // arguments, an info dialog is shown and the right button becomes NEXT; without it the
        // profile is fetched and the right button becomes LOGOUT.
        if(bundle != null && bundle.getSerializable("HashMap") != null){
            new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_info, Arrays.asList(getString(R.string.networking_first_run_title), getString(R.string.networking_first_run_subtitle))).show();
            setData((HashMap<String, String>)bundle.getSerializable("HashMap"));
            setRightState(Right_Button_State.NEXT);
        } else {
            setRightState(Right_Button_State.LOGOUT);
            // Fetches the current profile in the app language; an error response or a failure
            // shows the generic error and leaves the views as inflated.
            ServiceGenerator.createService(ApiInterface.class, getActivity(), false).profile(getResources().getString(R.string.lang)).enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                    if (isAdded() && getActivity() != null) {
                        if (response.isSuccessful() && response.body() != null) {
                            setData(response.body());
                        } else {
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                    if (isAdded() && getActivity() != null) {
                        RetrofitException.showErrorMessage(getActivity(), t, null);
                    }
                }

            });
        }

        return rootView;
    }
    ProfileFragment instance = this;

    /**
     * Single sink for every profile change: it builds a one-entry map from tag and content and
     * posts it with updateProfile; it is shared by the edit fields, the networking switch, the
     * status dialog and the photo upload.
     */
    MyEditText.Listener listener = new MyEditText.Listener() {
        @Override
        public void onManipulationEnd(String tag, String content) {
            Map<String, Object> fields = new HashMap<>();
            // The networking flag is sent as a boolean rather than text, for example content
            // "false" becomes Boolean.FALSE under "networking_on".
            if(tag.contains("networking_on")){
                fields.put("networking_on", Boolean.valueOf(content));
                // The badge listener is notified before the request is sent, whether or not the
                // update later succeeds.
                if(badgeListener != null){
                    badgeListener.onChange();
                }
            } else {
                fields.put(tag, content);
            }
            ServiceGenerator.createService(ApiInterface.class, getActivity(), false).updateProfile(getResources().getString(R.string.lang), fields).enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                    if (isAdded() && getActivity() != null) {
                        // The returned profile map is cached under "profile" in shared
                        // preferences. The status label is refreshed here, only after the server
                        // answered, while the status string itself is set as soon as the dialog is
                        // confirmed. An error answer saves nothing and shows the generic error.
                        if (!response.isSuccessful() || response.body() == null) {
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                            return;
                        }
                        MyApplication.setToSharedPreferencesHashMapValue(getActivity(), "profile", response.body());
                        if(tag.equals("status")){
                            setStatus(content);
                        }
                        Toast.makeText(getActivity(),getString(R.string.data_saved),Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                    if (isAdded() && getActivity() != null) {
                        RetrofitException.showErrorMessage(getActivity(), t, null);
                    }
                }

            });
        }
    };
    /**
     * Fills a field with the server value (empty when missing), stores the same value as its start
     * string and attaches the shared listener last.
     */
    private void setEditTextData(MyEditText myEditText, HashMap<String, String> fields, String key){
        myEditText.setText(getHashString(fields, key));
        myEditText.setStartString(getHashString(fields, key));
        myEditText.setListener(listener);
    }
    /**
     * An empty or null status still gets a visible label by falling back to the default status
     * text, while the stored string stays empty.
     */
    private void setStatus(String status){
        setStatusString(status);
        statusTextView.setText(TextUtils.isEmpty(status) ? getString(R.string.default_status) : status);
    }
    /**
     * Copies a profile map into the views; all keys are optional because getHashString turns
     * missing values into empty strings.
     */
    private void setData(HashMap<String, String> bundleData){

        MyApplication.setImage(center_image, getActivity(), (bundleData.get("photo_url")), R.drawable.placeholder_extra_large_photo);

        // Boolean.valueOf yields false for null or any text other than "true", so a missing flag
        // means networking off and the button offers ACTIVATE.
        boolean networking_on = Boolean.valueOf(bundleData.get("networking_on"));
        setState((networking_on) ? Networking_State.DEACTIVATE : Networking_State.ACTIVATE, false);

        setStatus(getHashString(bundleData, "status"));


        setEditTextData(firstnameEditText, bundleData, "firstname");
        setEditTextData(lastnameEditText, bundleData, "lastname");
        setEditTextData(postEditText, bundleData, "post");
        setEditTextData(companyEditText, bundleData, "company");
        setEditTextData(phoneEditText, bundleData, "phone");
        setEditTextData(emailEditText, bundleData, "email");
    }

    /**
     * Called with a picked or captured image file; the image is first cropped to a square, and the
     * result comes back in onActivityResult.
     */
    @Override
    public void onResult(File image, boolean isCamera) {
        Intent cropIntent = CropImage.activity(Uri.fromFile(image))
                .setAspectRatio(1, 1)
                .getIntent(getActivity().getBaseContext());

        startActivityForResult(cropIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    //Get the cropping result and set this image to the ImageView
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only the cropper's request code is handled here; other results pass through after the
        // super call.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropImageResult = CropImage.getActivityResult(result);
            Activity activity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = cropImageResult.getUri();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The cropped file is decoded at ARGB_8888, passed to getScaledBitmap with 450 by
                // 450 bounds and shown right away, before the upload starts.
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath(), options);
                bitmap = getScaledBitmap(bitmap, 450, 450);
                center_image.setImageBitmap(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is compressed as JPEG at quality 100 and Base64 encoded, then sent as
                // the "photo" field through the same update path as text fields.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] photo = baos.toByteArray();
                String encoded = Base64.encodeToString(photo, Base64.DEFAULT);
                listener.onManipulationEnd("photo", encoded);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = cropImageResult.getError();
                Toast.makeText(activity, getString(R.string.an_error_occurred_title), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Starts the camera flow and closes the floating menu.
     */
    @OnClick(R.id.menu_item)
    void setTakePhotoButton(){
        camera();
        floatingActionMenu.close(true);
    }

    /**
     * Starts the gallery flow and closes the floating menu.
     */
    @OnClick(R.id.menu_item_2)
    void setGetFromLibraryButton(){
        gallery();
        floatingActionMenu.close(true);
    }
    /**
     * Opens a one-input dialog prefilled with the current status; confirming sends it as the
     * "status" field.
     */
    @OnClick(R.id.statusTextView)
    void setStatusTextView(){
        boolean isOneInputNeeded = true;

        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_edit, isOneInputNeeded,
        Arrays.asList(getString(R.string.edit_status_title), getString(R.string.edit_status_content)), new MyAlertDialog.OnSweetClickListener() {
            @Override
            public String displayTitle() {
                return getString(R.string.update_status);
            }
            @Override
            public void onClick(MyAlertDialog sDialog) {
                // The request is queued before the local status string is updated, but the label
                // itself changes only when the server answers successfully.
                listener.onManipulationEnd("status", sDialog.getEditText());
                setStatusString(sDialog.getEditText());
            }
        }, new MyAlertDialog.OnSweetClickListener() {
            @Override
            public String displayTitle() {
                return getString(android.R.string.cancel);
            }
            @Override
            public void onClick(MyAlertDialog sDialog) {

            }
        });
        myAlertDialog.show();
        myAlertDialog.setEditTextHint(getString(R.string.enter_status));
        myAlertDialog.setEditText(getStatusString());
    }

    /**
     * Maps a missing key or null value to an empty string so views never receive null.
     */
    private String getHashString(HashMap<String, String> fields, String key) {
        return fields.get(key) != null ? fields.get(key) : "";
    }

    /**
     * Shows a dialog with three inputs and sends current, new and confirmation passwords in one
     * changePassword request.
     */
    @OnClick(R.id.changePasswordTextView)
    void changePassword(){

        // Success shows a toast; an error response is passed to showErrorPassword for a specific
        // message, and a network failure passes null, which yields the generic error.
        RetrofitCallback<ResponseBody> retrofitCallback = new RetrofitCallback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (isAdded() && getActivity() != null) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getActivity(),getResources().getString(R.string.password_has_been_changed),Toast.LENGTH_LONG).show();
                    } else {
                        showErrorPassword(getActivity(), response);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (isAdded() && getActivity() != null) {
                    showErrorPassword(getActivity(), null);
                }
            }
        };

        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_edit, true, true,
        Arrays.asList(getString(R.string.change_password_title), getString(R.string.change_password_content)), new MyAlertDialog.OnSweetClickListener() {
            @Override
            public String displayTitle() {
                return getString(R.string.change_password);
            }

            @Override
            public void onClick(MyAlertDialog sDialog) {
                // Inputs are read by position: 0 is the current password, 1 the new one and 2 its
                // confirmation.
                Map<String, String> fields = new HashMap<>();
                fields.put("current_password", sDialog.getEditText(0));
                fields.put("new_password", sDialog.getEditText(1));
                fields.put("confirm_password", sDialog.getEditText(2));
                ServiceGenerator.createService(ApiInterface.class, getActivity(), false).changePassword(getString(R.string.lang), fields).enqueue(retrofitCallback);
            }
        }, new MyAlertDialog.OnSweetClickListener() {
            @Override
            public String displayTitle() {
                return getString(android.R.string.cancel);
            }

            @Override
            public void onClick(MyAlertDialog sDialog) {

            }
        });
        myAlertDialog.show();
    }

    /**
     * Turns a failed password response into a dialog by the parsed status code: -1 missing fields,
     * -2 wrong password, -3 passwords do not match, anything else the generic error.
     */
    public static void showErrorPassword(Activity activity, Response<?> error) {
        // A null or successful response, an unparsable body and any exception while parsing all
        // end in the generic error dialog.
        if(error != null && !error.isSuccessful()){
            try{
                ServiceGenerator.APIError apiError = ServiceGenerator.parseError(error, activity);
                if(apiError != null){
                    int errorCode = apiError.getStatus();
                    if(errorCode == -1){
                        new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                        Arrays.asList(activity.getString(R.string.missing_fields_title), activity.getString(R.string.missing_fields_content))).show();
                    } else if(errorCode == -2){
                        new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                        Arrays.asList(activity.getString(R.string.wrong_password_title), activity.getString(R.string.wrong_password_content))).show();
                    } else if(errorCode == -3){
                        new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                        Arrays.asList(activity.getString(R.string.passwords_dont_match_title), activity.getString(R.string.passwords_dont_match_content))).show();
                    } else {
                        new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                        Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
                    }
                } else{
                    new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                    Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
                }
            } catch (Exception ex){
                new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
                Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
            }
        } else{
            new MyAlertDialog(activity, R.color.warning_color, R.drawable.icon_alert_info,
            Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
        }
    }

    /**
     * The badge listener is stored in a field instead of the arguments bundle, so it is present
     * only on instances built through this factory.
     */
    public static ProfileFragment newInstance(BottomNavigationFragment.BadgeListener listener) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setBadgeListener(listener);
        return profileFragment;
    }

}

/*
 * Shows an email-and-password sign-in form for the networking section, checks it locally and posts
 * the credentials to the login endpoint. ButterKnife.bind fills the annotated view fields and
 * routes the two button clicks to sign_in_button and skip_button. After a successful login the
 * returned map is stored in shared preferences under "profile" and the device's FCM token is
 * registered. The same navigation then runs whether or not that registration succeeds, sending the
 * user to the schedule, the profile fragment or bottom navigation. The two boolean flags are read
 * from the fragment arguments in onCreateView and steer both the welcome text and where the user
 * lands.
 */
package zensator.com.fragments_networking.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatevan.fcm.library.PrefsHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.additional.AlertFragment;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.RetrofitCallback;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.TestScheduleFragment;
import zensator.com.fragments_networking.navigation.BottomNavigationFragment;
import zensator.com.fragments_networking.profile.ProfileFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.Task;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class LoginFragment extends AlertFragment {

    @BindView(R.id.sign_in_button)
    Button sign_in_button;


    @BindView(R.id.loginEditText)
    AppCompatEditText loginEditText;

    @BindView(R.id.loginTextInputLayout)
    TextInputLayout loginTextInputLayout;

    @BindView(R.id.passwordEditText)
    AppCompatEditText passwordEditText;

    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout passwordTextInputLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subtitle)
    TextView subtitle;

    @BindView(R.id.skip_button)
    Button skip_button;

    /**
     * Set from the "menu" argument; when true, a completed login always leads to the schedule and
     * the chat activity instead of the profile flow.
     */
    boolean isFromMenu = false;

    /**
     * Set from the "firstrun" argument; only then are the welcome texts replaced and the skip
     * button made visible.
     */
    boolean isFirstRun = false;

    public LoginFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Search and filter may be absent from the inflated menu, so each is hidden only when
        // found.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
        final MenuItem filter = menu.findItem(R.id.filter);
        if (filter != null) {
            filter.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and search and filter would stay
        // visible.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        ButterKnife.bind(this, rootView);
        if (getActivity() != null)
            getActivity().setTitle(R.string.networking);

        // A missing bundle or a missing key both give false, so an instance created without
        // arguments behaves as a normal, non-first-run login not opened from the menu.
        isFromMenu = getArguments() != null && getArguments().getBoolean("menu", false);
        isFirstRun = getArguments() != null && getArguments().getBoolean("firstrun", false);
        if (isFirstRun) {
            title.setText(getString(R.string.networking_first_run_welcome_title));
            subtitle.setText(getString(R.string.networking_first_run_welcome_subtitle));
            skip_button.setVisibility(View.VISIBLE);
        } else {
            skip_button.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Skipping login opens the schedule fragment with TYPE 0 under the dashboard title, whereas a
     * login from the menu uses TYPE 1 under the schedule title.
     */
    @OnClick(R.id.skip_button)
    void skip_button() {
        Bundle args = new Bundle();
        args.putInt(MenuActivity.TYPE, 0);
        TestScheduleFragment fragment = new TestScheduleFragment();
        fragment.setArguments(args);
        ((MenuActivity) getActivity()).setFragmentChild(fragment, null, getActivity().getResources().getString(R.string.dashboard));
    }

    @OnClick(R.id.sign_in_button)
    void sign_in_button() {
        // Old errors are cleared first so only the current problem is shown.
        loginTextInputLayout.setError(null);
        passwordTextInputLayout.setError(null);
        String login = loginEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        boolean cancel = false;
        View focusView = null;

        Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.error_tined);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        // Both login and password are required.
        if (TextUtils.isEmpty(login)) {
            loginTextInputLayout.setError(getString(R.string.this_field_cannot_be_blank));
            focusView = loginEditText;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            passwordTextInputLayout.setError(getString(R.string.this_field_cannot_be_blank));
            focusView = passwordEditText;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, because both are set in the same branch;
        // with both fields empty only the login field is flagged and the password is not checked.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // attempt login
            login(login, password);
        }
    }

    /**
     * Shows a loading alert, then sends the credentials as a map with keys "email" and "password",
     * along with the language string resource, through a service created with false as its third
     * argument. Every callback first checks isAdded and getActivity so nothing touches a detached
     * fragment.
     */
    private void login(String login, String password){
        createLoadingAlert();
        Map<String, String> params = new HashMap<>();
        params.put("email", login);
        params.put("password", password);
        ServiceGenerator.createService(ApiInterface.class, getActivity(), false).login(getResources().getString(R.string.lang), params).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (isAdded() && getActivity() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The profile and bottom navigation fragments are built before the nested
                        // request so its callbacks can choose between them; the profile one
                        // carries the whole response map under "HashMap".
                        ProfileFragment fragment = new ProfileFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("HashMap", response.body());
                        fragment.setArguments(args);
                        BottomNavigationFragment bottomNavigationFragment = new BottomNavigationFragment();
                        MyApplication.setToSharedPreferencesHashMapValue(getActivity(), "profile", response.body());
                        // The loading alert is hidden before the token registration starts, so
                        // that second request runs without it.
                        hideLoadingAlert();
                        // Registers the token stored by PrefsHelper; both outcomes of this request
                        // run the same navigation, so a failed registration does not stop the user
                        // from going on.
                        ServiceGenerator.createService(ApiInterface.class, getActivity()).register(getString(R.string.lang), getString(R.string.lang), "register", new Task(PrefsHelper.getFCMToken(getActivity()))).enqueue(new RetrofitCallback<String>() {
                            @Override
                            public void onResponse(Response<String> registerResponse) {
                                if (isAdded() && getActivity() != null) {
                                    if (isFromMenu) {
                                        Bundle args = new Bundle();
                                        args.putInt(MenuActivity.TYPE, 1);
                                        TestScheduleFragment fragment = new TestScheduleFragment();
                                        fragment.setArguments(args);
                                        ((MenuActivity) getActivity()).setFragmentChild(fragment, null, getActivity().getResources().getString(R.string.schedule));
                                        TestVariable.startChatActivity(getActivity());
                                    } else {
                                        // first_login is read from the login response, not the
                                        // registration response. Boolean.parseBoolean ignores case
                                        // and returns false for null, so "true" or "TRUE" opens
                                        // the profile fragment, while "false", any other text or a
                                        // missing key goes to bottom navigation under the current
                                        // activity title.
                                        if (Boolean.parseBoolean(response.body().get("first_login"))) {
                                            // This replaces the content of frame_container
                                            // directly instead of going through setFragmentChild.
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                                        } else {
                                            ((MenuActivity) getActivity()).setFragmentChild(bottomNavigationFragment, null, getActivity().getTitle().toString());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                if (isAdded() && getActivity() != null) {
                                    if (isFromMenu) {
                                        Bundle args = new Bundle();
                                        args.putInt(MenuActivity.TYPE, 1);
                                        TestScheduleFragment fragment = new TestScheduleFragment();
                                        fragment.setArguments(args);
                                        ((MenuActivity) getActivity()).setFragmentChild(fragment, null, getActivity().getResources().getString(R.string.schedule));
                                        TestVariable.startChatActivity(getActivity());
                                    } else {
                                        // Same choice as on success, again taken from the login
                                        // response body.
                                        if (Boolean.parseBoolean(response.body().get("first_login"))) {
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                                        } else {
                                            ((MenuActivity) getActivity()).setFragmentChild(bottomNavigationFragment, null, getActivity().getTitle().toString());
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        // A 403 is treated as wrong credentials and gets its own dialog; any other
                        // unsuccessful code, or a successful response with an empty body, gets the
                        // generic error message with no throwable.
                        if (response.code() == 403) {
                            hideLoadingAlert();
                            new MyAlertDialog(getActivity(), R.color.warning_color, R.drawable.icon_alert_info, Arrays.asList(getString(R.string.bad_login_or_password_title), getString(R.string.bad_login_or_password_content))).show();
                        } else {
                            hideLoadingAlert();
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                // Transport or parsing failures pass their throwable to the shared error display,
                // unlike the null used for unsuccessful responses.
                if (isAdded() && getActivity() != null) {
                    hideLoadingAlert();
                    RetrofitException.showErrorMessage(getActivity(), t, null);
                }
            }
        });
    }
}

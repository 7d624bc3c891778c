/*
 * Hosts a five-tab bottom navigation bar and swaps the fragment shown in the networking container
 * as tabs are chosen. On view creation it shows a list fragment whose type comes from the saved
 * "state" preference, then builds the bar and selects the matching tab. Every child fragment gets
 * the shared badge listener, which fetches stats from the server and writes counts onto the second
 * and third tabs and into shared preferences. The chat tab never replaces the container; it asks
 * the server for a networking status and either opens the chat activity or shows a warning dialog.
 */
package zensator.com.fragments_networking.navigation;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import java.util.Arrays;

import retrofit2.Response;

import zensator.com.additional.AlertFragment;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.RetrofitCallback;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.list.NetworkingFragment;
import zensator.com.fragments_networking.profile.ProfileFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.model_networking.Stats;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

/**
 * This fragment contains bottom navigation. After selecting tabs, specified fragments are displayed.
 */
public class BottomNavigationFragment extends AlertFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; the badge callback and the tab setup both write
     * to it, so they depend on the view having been created.
     */
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    int lastPosition = 0;

    public interface StatusListener {
        void onChange(boolean start);
    }

    /**
     * Listener called when the invitation badges should be refreshed.
     */
    public interface BadgeListener {
        void onChange();
    }

    StatusListener statusListener;

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Loads the stats from the server, updates the badges of the contacts and invitations tabs
     * and stores the invitation counters in the shared preferences.
     */
    public BadgeListener badgeListener = new BadgeListener() {
        @Override
        public void onChange() {
            // A new service is built for each refresh, and the request carries the language code
            // from resources; the call is enqueued, so the badges change later on the callback
            // rather than during onChange.
            ServiceGenerator.createService(ApiInterface.class, getActivity(), false)
                    .stats(getResources().getString(R.string.lang))
                    .enqueue(new RetrofitCallback<Stats>() {
                        @Override
                        public void onResponse(Response<Stats> response) {
                            // The response can arrive after the fragment has been detached, so
                            // nothing touches the activity, preferences or the bar unless the
                            // fragment is still added.
                            if (isAdded() && getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    // Accepted invitations go on tab position 1 (my contacts); a
                                    // count of 3 becomes the text "3", while zero is passed as an
                                    // empty string rather than "0".
                                    bottomNavigation.setNotification(response.body().getInvitations_accepted() == 0 ? "" : Integer.toString(response.body().getInvitations_accepted()), 1);
                                    // Because + binds tighter than ==, the sum is compared with
                                    // zero; for example 2 sent and 1 received puts "3" on tab
                                    // position 2 (invitations), and 0 and 0 give an empty string.
                                    bottomNavigation.setNotification(response.body().getInvitations_sent() + response.body().getInvitations_received() == 0 ? ""
                                            : Integer.toString(response.body().getInvitations_sent() + response.body().getInvitations_received()), 2);
                                    // The two counts are stored separately, not as the summed
                                    // badge value.
                                    MyApplication.setToSharedPreferences(getActivity(), "invitations_sent", response.body().getInvitations_sent());
                                    MyApplication.setToSharedPreferences(getActivity(), "invitations_received", response.body().getInvitations_received());
                                }
                            }
                        }

                        // Failures are ignored, so the badges keep whatever they showed before.
                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu below would not be invoked, and the search and
        // filter items would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both lookups are null-checked because the menu may not contain these items; they are
        // only hidden, not removed.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null)
            menuItem.setVisible(false);
        menuItem = menu.findItem(R.id.filter);
        if (menuItem != null)
            menuItem.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, and it holds the frame that every tab
        // replaces.
        View rootView = inflater.inflate(R.layout.fragment_background_networking, container, false);
        ButterKnife.bind(this, rootView);
        // The first list type is read from the saved "state" preference, falling back to ALL_TYPE.
        // The bar starts on that list's tab.
        getFragmentTransaction().replace(R.id.networking_frame_container, NetworkingFragment
                .newInstance(MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE), badgeListener))
                .commit();
        // The bar is set up after the first list fragment is committed; commit only schedules the
        // transaction, so the child appears later.
        initBottomNavigation();
        return rootView;
    }

    /**
     * Init bottom navigation.
     */
    private void initBottomNavigation() {
        // The order of these five items fixes the positions 0 to 4 that the tab listener's switch
        // relies on.
        bottomNavigation.addItems(Arrays.asList(
                new AHBottomNavigationItem(getString(R.string.networking_all_contacts), R.drawable.button_tabbar_networking_contacts),
                new AHBottomNavigationItem(getString(R.string.networking_my_contacts), R.drawable.button_tabbar_networking_my_contacts),
                new AHBottomNavigationItem(getString(R.string.networking_invitations), R.drawable.button_tabbar_networking_invitations),
                new AHBottomNavigationItem(getString(R.string.networking_chat), R.drawable.button_tabbar_networking_chat),
                new AHBottomNavigationItem(getString(R.string.networking_profile), R.drawable.button_tabbar_networking_profile)
                ));
        bottomNavigation.setDefaultBackgroundColor(getResources().getColor(R.color.main_color));
        bottomNavigation.setAccentColor(getResources().getColor(R.color.main_contrast_color));
        bottomNavigation.setInactiveColor(Color.parseColor("#666666"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setForceTitlesDisplay(true);
        // The saved list type is capped at INVITES_TYPE_RECEIVED and shifted down by one to get a
        // zero-based tab position, so a saved type above INVITES_TYPE_RECEIVED selects the same
        // tab as INVITES_TYPE_RECEIVED itself.
        bottomNavigation.setCurrentItem(Math.min(MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE), NetworkingFragment.INVITES_TYPE_RECEIVED) - 1);
        bottomNavigation.setNotificationBackgroundColor(getResources().getColor(R.color.second_color));
        bottomNavigation.setNotificationTextColor(getResources().getColor(R.color.second_contrast_color));

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Tapping the tab that is already selected does nothing, so the current fragment
                // is not rebuilt.
                if (!wasSelected) {
                    switch (position) {
                        case 0:
                            // Each switch creates a fresh fragment instance and hands it the badge
                            // listener, so the new page can trigger a badge refresh.
                            getFragmentTransaction().replace(R.id.networking_frame_container, NetworkingFragment.newInstance(NetworkingFragment.ALL_TYPE, badgeListener))
                                    .commit();
                            break;
                        case 1:
                            getFragmentTransaction().replace(R.id.networking_frame_container, NetworkingFragment.newInstance(NetworkingFragment.MY_CONTACTS_TYPE, badgeListener))
                                    .commit();
                            break;
                        case 2:
                            // The invitations tab always opens the received-invitations list,
                            // whatever invitation type was shown before.
                            getFragmentTransaction().replace(R.id.networking_frame_container, NetworkingFragment.newInstance(NetworkingFragment.INVITES_TYPE_RECEIVED, badgeListener))
                                    .commit();
                            break;
                        case 3:
                            // The chat tab checks the networking status and opens the chat activity instead of a fragment
                            ServiceGenerator.createService(ApiInterface.class, getActivity(), false)
                                    .status(getString(R.string.lang))
                                    .enqueue(new RetrofitCallback<ServiceGenerator.APIError>() {
                                        @Override
                                        public void onResponse(Response<ServiceGenerator.APIError> response) {
                                            if (isAdded() && getActivity() != null) {
                                                // The status code chooses the outcome: 0 opens the
                                                // chat, -1 shows the networking-off message, -2
                                                // shows the formatted start date, and -3 shows the
                                                // formatted end date.
                                                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 0) {
                                                    TestVariable.startChatActivity(getActivity());
                                                } else if (response.isSuccessful() && response.body() != null && response.body().getStatus() == -1) {
                                                    new MyAlertDialog(getActivity(), R.color.warning_color,
                                                            R.drawable.icon_alert_warning,
                                                            Arrays.asList(
                                                                    getString(R.string.networking_off_title),
                                                                    getString(R.string.networking_off_content)
                                                            )).show();
                                                } else if (response.isSuccessful() && response.body() != null && response.body().getStatus() == -2) {
                                                    new MyAlertDialog(getActivity(), R.color.warning_color,
                                                            R.drawable.icon_alert_warning,
                                                            Arrays.asList(
                                                                    getString(R.string.networking_start_title),
                                                                    TestVariable.getFormatedTime(response.body().getNetworking_date_start())
                                                            )).show();
                                                } else if (response.isSuccessful() && response.body() != null && response.body().getStatus() == -3) {
                                                    new MyAlertDialog(getActivity(), R.color.warning_color,
                                                            R.drawable.icon_alert_warning,
                                                            Arrays.asList(
                                                                    getString(R.string.networking_end_title),
                                                                    TestVariable.getFormatedTime(response.body().getNetworking_date_end())
                                                            )).show();
                                                } else {
                                                    // This branch covers any other status, an
                                                    // unsuccessful response or an empty body, and no
                                                    // throwable is passed because the request itself
                                                    // completed.
                                                    RetrofitException.showErrorMessage(getActivity(), null, null);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            // A transport failure passes its throwable to the
                                            // error message, again only while the fragment is
                                            // attached.
                                            if (isAdded() && getActivity() != null)
                                                RetrofitException.showErrorMessage(getActivity(), t, null);
                                        }
                                    });
                            break;
                        case 4:
                            // The profile page also receives the badge listener, like the list
                            // pages.
                            getFragmentTransaction().replace(R.id.networking_frame_container, ProfileFragment.newInstance(badgeListener))
                                    .commit();
                            break;
                    }
                }
                // Returning false for position 3 keeps the previous tab highlighted, because the
                // chat tab opens an activity or a dialog instead of changing the container; every
                // other position returns true.
                return position != 3;
            }
        });
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int position) {
            }
        });
    }

    /**
     * Each call starts a new transaction on the manager that hosts this fragment, so every caller
     * must commit its own transaction.
     */
    public FragmentTransaction getFragmentTransaction() {
        return getFragmentManager().beginTransaction();
    }
}

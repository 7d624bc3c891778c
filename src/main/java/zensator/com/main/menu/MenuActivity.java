/*
 * Hosts the navigation drawer screen. It fills the drawer list with fixed entries plus the menu
 * items fetched from the server, and turns a tapped item's type string into the fragment, activity
 * or browser view it opens. On start it opens either a one-time login screen or the dashboard
 * schedule. While the activity is resumed, a Timer polls the update endpoint every refresh_minutes
 * minutes and reloads the menu when the server reports a newer last update date than the one kept
 * in shared preferences. Menu loading runs through getMenu, which hands the server list to
 * setMenu, and adapter clicks come back through the EventListener into getFragmentByType.
 */
package zensator.com.main.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.about.AboutFragment;
import zensator.com.fragments.access.AccessFragment;
import zensator.com.fragments.contact.TestContactsFragment;
import zensator.com.fragments.events.TestScheduleFragment;
import zensator.com.fragments.guests.TestGuestsFragment;
import zensator.com.fragments.media.MediaFragment;
import zensator.com.fragments.newslist.NewsListFragment;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.fragments.push.PushFragment;
import zensator.com.fragments.settings.SettingsFragment;
import zensator.com.fragments.url.CustomUrlFragment;
import zensator.com.fragments_networking.list.NetworkingFragment;
import zensator.com.fragments_networking.login.LoginFragment;
import zensator.com.fragments_networking.navigation.BottomNavigationFragment;
import zensator.com.fragments_sport.matches.ScheduleFragment;
import zensator.com.fragments_sport.stadiums.MapListFragment;
import zensator.com.fragments_sport.teams.GuestFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.model.MenuItem;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class MenuActivity extends NavigationDrawerActivity {
    /**
     * Bundle key for an int that tells the schedule and news list fragments which view to show;
     * this class passes 0 for the dashboard, 1 for the schedule and 2 for a news list.
     */
    public static String TYPE = "fragment_type";
    /**
     * Type strings of the two fixed drawer items; getFragmentByType matches them with equals, so
     * they must match exactly what DashboardMenuItem and ScheduleMenuItem set.
     */
    String DASHBOARD_TYPE = "dashboard";
    String SCHEDULE_TYPE = "schedule";

    /**
     * Timer of the update poll; onResume replaces it after cancelling the old one and onPause
     * cancels it, so at most one poll runs at a time.
     */
    Timer secondTimer;

    /**
     * Last activity that ran beforeinit, handed out by getInstance; null until one has.
     */
    private static MenuActivity instance;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void beforeinit(Bundle savedInstanceState) {
        instance = this;

    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Every tapped row or footer entry arrives here as a MenuItem and is routed by its type in
        // getFragmentByType.
        adapter.setEventListener(new MenuAdapter.EventListener() {
            @Override
            public void onItemViewClicked(MenuItem item) {
                getFragmentByType(item);
            }
        });

        mRecyclerView.setAdapter(adapter);

        // The drawer list stays empty until the server menu answers; setMenu then adds the fixed
        // entries together with it.
        getMenu();

    }

    /**
     * Rebuilds the drawer list in display order: dashboard, schedule, then networking and chat
     * when enabled, then the server items. Clearing first keeps repeated calls, such as a reload
     * after an update poll, from doubling entries. Each add notifies the adapter separately.
     */
    public void setMenu(List<MenuItem> data) {
        adapter.clear();
        adapter.addNewComment(DashboardMenuItem());

        adapter.addNewComment(ScheduleMenuItem());

        if (getResources().getBoolean(R.bool.networking_on)) {
            adapter.addNewComment(NetworkingMenuItem());
            // Chat is added only when networking is on as well, since this check sits inside the
            // networking one.
            if (getResources().getBoolean(R.bool.networking_chat_in_menu)) {
                adapter.addNewComment(ChatMenuItem());
            }
        }

        // Server items go last, below the fixed entries; getMenu only calls this with a non-null
        // list.
        adapter.addNewComments(data);
    }

    @Override
    public void initPushFragment() {
        setPushContainerFragment(new PushFragment());
    }

    /**
     * Returns the instance set in beforeinit, or null if no MenuActivity has reached that point.
     */
    public static MenuActivity getInstance() {
        return instance;
    }

    @Override
    public void initStartFragment(Bundle savedInstanceState) {
        // The login screen opens only when networking and login-on-startup are both enabled, no
        // profile token is saved and the init flag is still true, its default. Any other case
        // opens the dashboard.
        if (getResources().getBoolean(R.bool.networking_on) &&
                getResources().getBoolean(R.bool.networking_login_on_startup) &&
                MyApplication.getFromSharedPreferencesHashMapValue(this, "profile", "token", "").length() == 0 &&
                MyApplication.getFromSharedPreferences(this, "init", true)) {
            // The init flag is cleared before the login screen is shown, so later launches go to
            // the dashboard even if the user never logs in.
            MyApplication.setToSharedPreferences(this, "init", false);

            Bundle data = new Bundle();
            // firstrun marks this login as the startup one; the chat path in getFragmentByType
            // passes a menu flag instead.
            data.putBoolean("firstrun", true);
            LoginFragment startFragment = new LoginFragment();
            startFragment.setArguments(data);
            setStartFragment(startFragment, null, "Login", savedInstanceState);
        } else {
            // Records the dashboard item as currentSection, matching the start fragment chosen
            // below.
            currentSection = DashboardMenuItem();
            // Sport builds start on ScheduleFragment and others on TestScheduleFragment; both get
            // TYPE 0, the same value the Dashboard item passes in getFragmentByType.
            if (getResources().getBoolean(R.bool.sport_edition)) {
                Bundle bundle = new Bundle();
                bundle.putInt(TYPE, 0);
                ScheduleFragment startFragment = new ScheduleFragment();
                startFragment.setArguments(bundle);
                setStartFragment(startFragment, null, "Dashboard", savedInstanceState);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(TYPE, 0);
                TestScheduleFragment startFragment = new TestScheduleFragment();
                startFragment.setArguments(bundle);
                setStartFragment(startFragment, null, "Dashboard", savedInstanceState);
            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Stop the previous poll before starting a new one
        if (secondTimer != null) {
            secondTimer.cancel();
        }
        // Create new Timer class to poll every X minutes
        secondTimer = new Timer();
        //Set the schedule function and rate
        secondTimer.schedule(new TimerTask() {

            // run fires at once (delay 0) and then every refresh_minutes × 60000 ms, so 5 minutes
            // gives 300000 ms; the resource must be positive, because Timer.schedule rejects a
            // zero period.
            @Override
            public void run() {
                ApiInterface service = ServiceGenerator.createService(ApiInterface.class, MenuActivity.this, false);
                // Each tick builds a service and queues the update request for the language in
                // R.string.lang; Retrofit then calls back with the result.
                service.update(getResources().getString(R.string.lang)).enqueue(new Callback<Map<String, String>>() {

                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // The response is skipped when the activity is closing or the body lacks a
                        // non-null last_update_date.
                        if (!isFinishing() && response.isSuccessful() && response.body() != null && response.body().containsKey("last_update_date") && response.body().get("last_update_date") != null) {
                            // The raw date string is saved under test before parsing, so it is
                            // kept even when parsing fails.
                            MyApplication.setToSharedPreferences(MenuActivity.this, "test", response.body().get("last_update_date"));
                            try {
                                Calendar c_start = Calendar.getInstance();
                                // TestVariable.sdf must parse the server string; if it throws, the
                                // empty catch drops the error, update keeps its old value and no
                                // reload happens.
                                c_start.setTime(TestVariable.sdf.parse(response.body().get("last_update_date")));

                                Date dateTimeStart = c_start.getTime();
                                // update holds the millis of the last seen server date, 0 if none
                                // yet; it is overwritten with the new value before the comparison,
                                // which still uses the old one read here.
                                long update = MyApplication.getFromSharedPreferences(MenuActivity.this, "update", 0L);
                                MyApplication.setToSharedPreferences(MenuActivity.this, "update", dateTimeStart.getTime());
                                // The menu reloads only for a newer date and only when an earlier
                                // one was stored. Example: with update at 0, the first poll
                                // stores, say, 1000 and does nothing; a later poll returning 2000
                                // stores 2000 and, since 2000 > 1000 > 0, reloads the menu and
                                // shows the update toast; another 2000 does nothing.
                                if (dateTimeStart.getTime() > update && update > 0) {
                                    getMenu();
                                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ignore) {

                            }

                        }
                    }


                    // A failed poll is dropped; the next tick sends a new request.
                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {

                    }
                });

            }
        }, 0, 1000 * 60 * getResources().getInteger(R.integer.refresh_minutes));
    }

    @Override
    protected void onPause() {
        // The poll rests while the activity is away; onResume starts a new one.
        if (secondTimer != null) {
            secondTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Maps an item's type string to a screen. The first matching branch wins; dashboard and
     * schedule must equal their type exactly, while all others only need to contain the keyword,
     * case-sensitively. A null item or an unmatched type does nothing. Sport builds and other
     * builds have separate sets of branches.
     */
    private void getFragmentByType(MenuItem item) {
        if (item != null) {
            if (getResources().getBoolean(R.bool.sport_edition)) {
                // In sport builds both fixed entries open ScheduleFragment, told apart by TYPE 0
                // or 1.
                if (item.getType().equals(DASHBOARD_TYPE)) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 0);
                    ScheduleFragment fragment = new ScheduleFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().equals(SCHEDULE_TYPE)) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 1);
                    ScheduleFragment fragment = new ScheduleFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("networking")) {
                    BottomNavigationFragment fragment = new BottomNavigationFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("about")) {
                    AboutFragment fragment = new AboutFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("settings")) {
                    SettingsFragment fragment = new SettingsFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("company")) {
                    CompanyPage();
                } else if (item.getType().contains("Stadiums")) {
                    MapListFragment fragment = new MapListFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Teams")) {
                    GuestFragment fragment = new GuestFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Media")) {
                    MediaFragment fragment = new MediaFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Access")) {
                    AccessFragment fragment = new AccessFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Contact")) {
                    TestContactsFragment fragment = new TestContactsFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("News List")) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 2);
                    // This branch reads the item's news category for the id and sort flag, so a
                    // News List item must carry one.
                    args.putInt("id", item.getNews_category().getId());
                    args.putBoolean("sort_by_date", item.getNews_category().isSort_by_date());
                    NewsListFragment fragment = new NewsListFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("News")) {
                    Bundle args = new Bundle();
                    // ParallaxFragment takes "type" NEWS_READ, id, photo URL as "link", title, an
                    // empty text2 and the formatted date.
                    args.putInt("type", ParallaxFragment.NEWS_READ);
                    // This branch reads the item's news item for every value below, so a News item
                    // must carry one.
                    args.putInt("id", item.getNews_item().getId());
                    args.putString("link", item.getNews_item().getPhoto_url());
                    args.putString("text1", item.getNews_item().getTitle());
                    args.putString("text2", "");
                    args.putString("text3", TestVariable.getFormatedTime(item.getNews_item().getDatetime()));
                    ParallaxFragment fragment = new ParallaxFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                }
            } else {
                if (item.getType().equals(DASHBOARD_TYPE)) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 0);
                    TestScheduleFragment fragment = new TestScheduleFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().equals(SCHEDULE_TYPE)) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 1);
                    TestScheduleFragment fragment = new TestScheduleFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("networking")) {
                    // Without a saved profile token, the login screen replaces the container
                    // directly instead of going through setFragment, so the tapped item is not
                    // passed on.
                    if (MyApplication.getFromSharedPreferencesHashMapValue(this, "profile", "token", "").length() == 0) {
                        closeDrawer();
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, new LoginFragment()).commit();
                    } else {
                        // Resets the saved networking state to ALL_TYPE each time networking is
                        // opened with a token.
                        MyApplication.setToSharedPreferences(this, "state", NetworkingFragment.ALL_TYPE);
                        BottomNavigationFragment fragment = new BottomNavigationFragment();
                        setFragment(fragment, item, null);
                    }
                } else if (item.getType().contains("chat")) {
                    if (MyApplication.getFromSharedPreferencesHashMapValue(this, "profile", "token", "").length() == 0) {
                        closeDrawer();
                        Bundle args = new Bundle();
                        // menu marks this login as opened from the drawer, unlike the startup one
                        // that passes firstrun.
                        args.putBoolean("menu", true);
                        LoginFragment fragment = new LoginFragment();
                        fragment.setArguments(args);
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                    } else {
                        closeDrawer();
                        MyDrawerLayout drawer = ((MyDrawerLayout) findViewById(R.id.drawer_layout));
                        // The chat activity starts 500 ms after the drawer is told to close rather
                        // than at once.
                        drawer.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                TestVariable.startChatActivity(MenuActivity.this);
                            }

                        }, 500);
                    }
                } else if (item.getType().contains("about")) {
                    AboutFragment fragment = new AboutFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("settings")) {
                    SettingsFragment fragment = new SettingsFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("company")) {
                    CompanyPage();
                } else if (item.getType().contains("Map")) {
                    // Non-sport builds use the map list from the fragments.map package, which has
                    // the same simple name as the imported sport MapListFragment, hence the full
                    // name.
                    zensator.com.fragments.map.MapListFragment fragment = new zensator.com.fragments.map.MapListFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Guests")) {
                    TestGuestsFragment fragment = new TestGuestsFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Media")) {
                    MediaFragment fragment = new MediaFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Access")) {
                    AccessFragment fragment = new AccessFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("Contact")) {
                    TestContactsFragment fragment = new TestContactsFragment();
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("News List")) {
                    Bundle args = new Bundle();
                    args.putInt(TYPE, 2);
                    args.putInt("id", item.getNews_category().getId());
                    args.putBoolean("sort_by_date", item.getNews_category().isSort_by_date());
                    NewsListFragment fragment = new NewsListFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                } else if (item.getType().contains("News")) {
                    Bundle args = new Bundle();
                    args.putInt("type", ParallaxFragment.NEWS_READ);
                    args.putInt("id", item.getNews_item().getId());
                    args.putString("link", item.getNews_item().getPhoto_url());
                    args.putString("text1", item.getNews_item().getTitle());
                    args.putString("text2", "");
                    args.putString("text3", TestVariable.getFormatedTime(item.getNews_item().getDatetime()));
                    ParallaxFragment fragment = new ParallaxFragment();
                    fragment.setArguments(args);
                    setFragment(fragment, item, null);
                }
                else if (item.getType().contains("Custom Link") && item.getCustom_url_target() != null) {
                    if (item.getCustom_url_target().contains("New_Window")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCustom_url()));
                        startActivity(browserIntent);

                    }
                    else if (item.getCustom_url_target().contains("Application")) {
                        Bundle args = new Bundle();
                        args.putString("custom_url", item.getCustom_url());
                        CustomUrlFragment fragment = new CustomUrlFragment();
                        fragment.setArguments(args);
                        setFragment(fragment, item, null);
                    }
                }
            }
        }
    }

    /**
     * Opens a fixed web address through ACTION_VIEW; reached from the footer's company entry in
     * both build branches.
     */
    public void CompanyPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example"));
        startActivity(browserIntent);
    }


    /**
     * Fixed entries carry only a type, which is all getFragmentByType reads for them.
     */
    private MenuItem DashboardMenuItem() {
        MenuItem item = new MenuItem();
        item.setType(DASHBOARD_TYPE);

        return item;
    }

    private MenuItem ScheduleMenuItem() {
        MenuItem item = new MenuItem();
        item.setType(SCHEDULE_TYPE);

        return item;
    }


    public MenuItem NetworkingMenuItem() {
        MenuItem item = new MenuItem();
        item.setType("networking");

        return item;
    }

    private MenuItem ChatMenuItem() {
        MenuItem item = new MenuItem();
        item.setType("chat");

        return item;
    }


    /**
     * Fetches the menu for the language in R.string.lang and hands the menu_items list to setMenu;
     * a failed call, or a body without a non-null menu_items, shows the shared error message
     * instead and leaves the current list as it is.
     */
    private void getMenu() {
        Call<Map<String, List<MenuItem>>> call = ServiceGenerator.createService(ApiInterface.class, this, true).menu(getResources().getString(R.string.lang));
        call.enqueue(new Callback<Map<String, List<MenuItem>>>() {

            @Override
            public void onResponse(Call<Map<String, List<MenuItem>>> call, Response<Map<String, List<MenuItem>>> response) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // nothing touches a closing screen.
                if (!isFinishing()) {
                    if (response.isSuccessful() && response.body() != null && response.body().containsKey("menu_items") && response.body().get("menu_items") != null) {
                        setMenu(response.body().get("menu_items"));
                    } else {
                        RetrofitException.showErrorMessage(MenuActivity.this, null, null);
                    }
                }
            }


            @Override
            public void onFailure(Call<Map<String, List<MenuItem>>> call, Throwable t) {
                if (!isFinishing()) {
                    RetrofitException.showErrorMessage(MenuActivity.this, t, null);
                }
            }
        });
    }

}

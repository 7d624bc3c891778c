/*
 * Base activity for screens with a navigation drawer, a second drawer on the right that holds push
 * messages, and a toolbar whose icon switches between drawer toggle and back arrow. onCreate
 * builds the layout and calls the four abstract hooks in a fixed order: the message database is
 * set up before the push content, and the toolbar and toggle are set up before the start fragment.
 * setFragment records each top-level screen, and setFragmentChild records each child screen pushed
 * over it; both write into two parallel stacks, one of fragments and one of titles. onBackPressed
 * pops those stacks, falls back to a dashboard schedule screen, or leaves the activity. The unread
 * message count read from the database drives a badge on one action bar item.
 */
package zensator.com.main.menu;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import zensator.com.additional.TestVariable;
import zensator.com.additional.Utils2;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.TestScheduleFragment;
import zensator.com.gcmmessagelibrary.GcmMessage;
import zensator.com.gcmsql.GcmDatabaseManager;
import zensator.com.gcmsql.GcmMessagesSql;
import zensator.com.model.MenuItem;

public abstract class NavigationDrawerActivity extends AppCompatActivity {

    public MenuItem currentSection;
    Toolbar toolbar;
    /**
     * Drawer toggle. On child screens its drawer indicator is turned off, so the toolbar shows the
     * up arrow and navigation clicks go to the listener set in onCreate.
     */
    private ActionBarDrawerToggle pulsante;
    RecyclerView mRecyclerView;
    MenuAdapter adapter;

    /**
     * True while a child screen pushed by setFragmentChild is showing. It decides whether back
     * pops the stacks or handles a top-level screen.
     */
    private boolean isCurrentFragmentChild = false;
    /**
     * Kept the same length as childTitleStack by every push and pop. Index 0 is the current
     * top-level screen, later entries are child screens in push order, and the last entry is the
     * one shown.
     */
    private List<Fragment> childFragmentStack;
    private List<String> childTitleStack;
    private boolean isCurrentStartFragment = false;

    /**
     * Action bar item that carries the unread badge. It is null until onCreateOptionsMenu runs,
     * and updateBadge does nothing while it is null.
     */
    private android.view.MenuItem messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // beforeinit runs before the stacks and the recycler view exist, so an override must not
        // show fragments here.
        beforeinit(savedInstanceState);

        childFragmentStack = new LinkedList<Fragment>();
        childTitleStack = new LinkedList<String>();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        List<MenuItem> data = new ArrayList<>();

        adapter = new MenuAdapter(this, data);

        init(savedInstanceState);

        // Set up before initPushFragment and the options menu, both of which can reach
        // getMessagesCount.
        GcmDatabaseManager.init(this, getResources().getString(R.string.db_name), getResources().getInteger(R.integer.db_version));

        // initPushFragment runs before toolbar and pulsante are assigned. It may use
        // setPushContainerFragment, but not setFragment, which needs pulsante.
        initPushFragment();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The theme's up arrow becomes the toggle's icon while a child screen has the indicator off.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The reflective lookup can return null, so the font is applied only when the title view
        // was found.
        if (getActionBarTextView() != null)
            getActionBarTextView().setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf"));
        final MyDrawerLayout drawer = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        pulsante = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // While the drawer indicator is disabled, the toggle passes toolbar icon clicks here
        // instead of opening the drawer. The click acts as back only on child screens.
        pulsante.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCurrentFragmentChild) {
                    onBackPressed();
                }
            }
        });
        pulsante.syncState();
        drawer.setDrawerListener(pulsante);


        // Runs last because setStartFragment reaches setTitle and pulsante, which must already
        // exist.
        initStartFragment(savedInstanceState);
    }

    public abstract void beforeinit(Bundle savedInstanceState);

    public abstract void init(Bundle savedInstanceState);

    public abstract void initStartFragment(Bundle savedInstanceState);

    public abstract void initPushFragment();

    /**
     * Shows the first screen and makes it the stack's root. On a restore, hasSavedInstanceState is
     * true, so no transaction is made and the fragment the framework restored stays in place. The
     * title is still set and the given fragment is still pushed.
     */
    public void setStartFragment(final Fragment fragment, MenuItem section, String toolbarTitle, Bundle savedInstanceState) {
        setFragment(fragment, section, toolbarTitle, null, savedInstanceState != null);
        childFragmentStack.add(fragment);
        childTitleStack.add(toolbarTitle == null ? TestVariable.getMenuTitle(section, this) : toolbarTitle);
        this.isCurrentStartFragment = true;
    }

    /**
     * Switches to a top-level section. The stacks change at once, while the visible swap waits for
     * the delayed runnable. On a top-level screen the last entry is replaced; on a child screen
     * the whole stack is cleared first, so [root, c1] becomes [new]. The flag is cleared before
     * the runnable runs, so the swap re-enables the drawer indicator.
     */
    public void setFragment(final Fragment fragment, final MenuItem section, final String title) {
        closeDrawer();
        MyDrawerLayout drawer = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        // Swap the fragment after the drawer has had time to close
        drawer.postDelayed(new Runnable() {

            @Override
            public void run() {
                setFragment(fragment, section, title, null);
            }
        }, 500);
        if (!isCurrentFragmentChild) {
            childFragmentStack.remove(childFragmentStack.size() - 1);
            childTitleStack.remove(childTitleStack.size() - 1);
        } else {

            for (int i = childFragmentStack.size() - 1; i >= 0; i--) {
                childFragmentStack.remove(i);
                childTitleStack.remove(i);
            }
        }
        childFragmentStack.add(fragment);
        childTitleStack.add(title == null ? TestVariable.getMenuTitle(section, this) : title);
        isCurrentFragmentChild = false;
    }

    private void setFragment(final Fragment fragment, final MenuItem section, final String title, Fragment oldFragment) {
        setFragment(fragment, section, title, oldFragment, false);
    }

    /**
     * Sets the toolbar title, using the section's menu title when title is null, and shows the
     * drawer indicator only when not on a child screen. Unless restoring, it replaces the
     * frame_container content and removes a different oldFragment in the same transaction. commit
     * only schedules the change. The stacks are left to callers.
     */
    public void setFragment(Fragment fragment, MenuItem section, String title, Fragment oldFragment, boolean hasSavedInstanceState) {
        setTitle(title == null ? TestVariable.getMenuTitle(section, this) : title);
        pulsante.setDrawerIndicatorEnabled(!isCurrentFragmentChild);
        if (fragment instanceof Fragment && !hasSavedInstanceState) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (oldFragment != null && fragment != oldFragment) {
                ft.remove(oldFragment);
            }
            ft.replace(R.id.frame_container, fragment).commit();
        }
    }

    /**
     * Same stack update as the public setFragment, but without closing the drawer or swapping the
     * fragment. onBackPressed calls it after showing the dashboard directly.
     */
    private void afterFragmentSetted(Fragment fragment, MenuItem section, String title) {
        if (!isCurrentFragmentChild) {
            childFragmentStack.remove(childFragmentStack.size() - 1);
            childTitleStack.remove(childTitleStack.size() - 1);
        } else {

            for (int i = childFragmentStack.size() - 1; i >= 0; i--) {
                childFragmentStack.remove(i);
                childTitleStack.remove(i);
            }
        }
        childFragmentStack.add(fragment);
        childTitleStack.add(title == null ? TestVariable.getMenuTitle(section, this) : title);
        isCurrentFragmentChild = false;
    }

    /**
     * Pushes a child screen over the current one. The flag is set first so that setFragment hides
     * the drawer indicator, and the current stack top is passed as oldFragment so it is removed.
     * For example, [root] becomes [root, c1]. The stack must not be empty.
     */
    public void setFragmentChild(Fragment fragment, MenuItem section, String title) {
        isCurrentFragmentChild = true;
        setFragment(fragment, section, title, childFragmentStack.get(childFragmentStack.size() - 1));
        childFragmentStack.add(fragment);
        childTitleStack.add(title == null ? TestVariable.getMenuTitle(section, this) : title);
    }

    /**
     * Counts messages whose isIsread() is false. Any exception while reading, including a null
     * list, gives 0.
     */
    public int getMessagesCount() {
        int counter = 0;
        try {
            List<GcmMessage> gcmMessages = GcmMessagesSql.getAllGcmMessages();
            for (GcmMessage gcmMessage : gcmMessages) {
                if (!gcmMessage.isIsread())
                    counter++;
            }
        } catch (Exception e) {
            counter = 0;
        }
        return counter;
    }

    /**
     * Updates the badge, sets the isempty argument when nothing is unread, and adds the fragment
     * to drawer_right with the tag list view. If this runs before onCreateOptionsMenu, messages is
     * null and the badge is skipped; onCreateOptionsMenu sets the badge again later.
     */
    public void setPushContainerFragment(Fragment fragment) {
        setNotificationCounter(getMessagesCount());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isempty", getMessagesCount() == 0);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.drawer_right, fragment, "list view").commit();
    }

    public void setNotificationCounter(int counter) {
        updateBadge(counter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        // This item shows the badge, and onOptionsItemSelected opens the right drawer when it is
        // tapped.
        messages = menu.findItem(R.id.action_settings);
        setNotificationCounter(getMessagesCount());
        return true;
    }

    /**
     * The item's icon must be a LayerDrawable with a layer whose id is ic_badge, or the cast
     * fails. A null icon is skipped.
     */
    public void updateBadge(int count) {
        if (messages != null) {
            LayerDrawable icon = (LayerDrawable) messages.getIcon();
            if (icon != null)
                Utils2.setBadgeCount(this, icon, count, R.id.ic_badge);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            MyDrawerLayout drawer = (MyDrawerLayout) findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.RIGHT);
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the text of the toolbar's title view, or an empty string when the toolbar or the
     * view is missing. onBackPressed compares against this text.
     */
    public String getToolbarTitle() {
        String title = "";
        if (toolbar != null) {
            TextView tTitle = getActionBarTextView();
            title = tTitle != null ? tTitle.getText().toString() : "";
        }
        return title;
    }

    /**
     * Overload that writes straight to the toolbar's title view rather than the activity title. It
     * does nothing when the toolbar or the view is missing.
     */
    public void setTitle(String title) {
        if (toolbar != null) {
            TextView tTitle = getActionBarTextView();
            if (tTitle != null)
                tTitle.setText(title);
        }
    }

    // Reads the toolbar's private title view via reflection
    private TextView getActionBarTextView() {
        TextView titleTextView = null;

        // A missing field or blocked access leaves the result null, and every caller checks for
        // null.
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    /**
     * An open drawer is closed first and consumes the press. On a top-level screen whose title is
     * neither the dashboard nor the app name, back shows the dashboard schedule fragment and
     * resets the stacks to it. On those two titles, or if anything throws, the default back runs.
     * On a child screen, [root, c1, c2] shows c1 and stays a child screen, then [root, c1] shows
     * root and clears the flag.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawer())
            if (!isCurrentFragmentChild) {

                try {
                    if (!getToolbarTitle().equals(getResources().getString(R.string.dashboard)) && !getToolbarTitle().equals(getResources().getString(R.string.app_name_))) {
                        final String TYPE = "fragment_type";
                        Bundle bundle = new Bundle();
                        // fragment_type 0 selects the dashboard variant of the edition's schedule fragment.
                        bundle.putInt(TYPE, 0);
                        // The sport_edition boolean chooses which schedule fragment serves as the
                        // dashboard.
                        Fragment dashboardFragment = getResources().getBoolean(R.bool.sport_edition) ? new zensator.com.fragments_sport.matches.ScheduleFragment() : new TestScheduleFragment();
                        dashboardFragment.setArguments(bundle);

                        // Shown at once, without the drawer delay, and then the stacks are updated
                        // as for a section switch.
                        setFragment(dashboardFragment, null, "Dashboard", null);
                        afterFragmentSetted(dashboardFragment, null, "Dashboard");
                    } else
                        super.onBackPressed();
                } catch (Exception e) {
                    super.onBackPressed();
                }

            } else if (childFragmentStack.size() <= 1) {
                // A child flag with at most the root left is treated as a top-level screen. The
                // flag is cleared and back is handled again through the first branch.
                isCurrentFragmentChild = false;
                onBackPressed();
            } else {
                Fragment newFragment = childFragmentStack.get(childFragmentStack.size() - 2);
                String newTitle = childTitleStack.get(childTitleStack.size() - 2);

                Fragment currentFragment = childFragmentStack.remove(childFragmentStack.size() - 1);
                childTitleStack.remove(childTitleStack.size() - 1);

                // currentFragment is passed as oldFragment so it is removed in the same
                // transaction.
                setFragment(newFragment, null, newTitle, currentFragment);

                if (childFragmentStack.size() == 1)
                    isCurrentFragmentChild = false;
                // setFragment ran while the flag was still set, so the indicator is synced again
                // here after the flag may have just been cleared.
                pulsante.setDrawerIndicatorEnabled(!isCurrentFragmentChild);
            }
    }

    /**
     * Checks the start side first and closes whichever drawer is open. Returns true when one was
     * open, so back is consumed; returns false when both are closed.
     */
    public boolean closeDrawer() {
        final MyDrawerLayout drawer = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    drawer.closeDrawer(Gravity.START);

                }
            });
            return true;
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    drawer.closeDrawer(Gravity.END);

                }
            });
            return true;
        }
        return false;
    }
}

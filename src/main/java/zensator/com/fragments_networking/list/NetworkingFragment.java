/*
 * Shows a paged, searchable list of networking people in one of four modes (everyone, my contacts,
 * invitations received, invitations sent) and lets the user send, accept or reject contact
 * invitations from swipe-revealed row buttons. The mode comes from the TYPE argument and is
 * mirrored into the "state" preference; each request sends that mode, the search phrase, the
 * chosen group ids and a startRow/endRow window, and each response advances the window and appends
 * rows. A successful page also refreshes the group filter dialog and merges unread-chat counts
 * into the rows, which happens again on every NetworkingEvent posted on the EventBus. Invitation
 * actions call the server, write the returned status into the row's person and rebind that row in
 * place.
 */
package zensator.com.fragments_networking.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.dordarex.spikachatmodule.models.Config;
import com.dordarex.spikachatmodule.models.User;

import de.greenrobot.event.EventBus;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.additional.EndlessRecyclerViewScrollListener;
import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.MyProgressDialog;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.additional.RetrofitCallback;
import zensator.com.additional.TestVariable;
import zensator.com.additional.Utils2;
import zensator.com.cebulaapp.R;
import zensator.com.fragments_networking.chat.MyChatActivity;
import zensator.com.fragments_networking.navigation.BottomNavigationFragment;
import zensator.com.gcmmessagelibrary.NetworkingEvent;
import zensator.com.main.application.MyApplication;
import zensator.com.model_networking.NetworkingGroup;
import zensator.com.model_networking.NetworkingList;
import zensator.com.model_networking.NetworkingPerson;
import zensator.com.model_networking.Stats;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class NetworkingFragment extends PullToRefreshFragment3<NetworkingPerson, NetworkingList> implements AppBarLayout.OnOffsetChangedListener {
    /**
     * TYPE is the argument key; the four int constants pick the list mode and are the same numbers
     * stored under the "state" preference.
     */
    public static String TYPE = "TYPE";
    public static int ALL_TYPE = 1;
    public static int MY_CONTACTS_TYPE = 2;
    public static int INVITES_TYPE_RECEIVED = 3;
    public static int INVITES_TYPE_SEND = 4;


    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    /**
     * Written by setState when the invitation tabs change; getState works the mode out from the
     * arguments and preferences, not from this field.
     */
    private State state;
    /**
     * Swipe layouts are keyed by the person's id string, so open and locked state follows the
     * person rather than the recycled holder.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    public String search_string = null;
    /**
     * Page size. endRow starts equal to it, so the first request asks for rows 0 to 25.
     */
    public int paginationCount = 25;
    /**
     * Total row count reported by the server; the endless-scroll listener keeps loading only while
     * startRow is below it.
     */
    public int actualTotalRows = 0;
    public int startRow = 0;
    public int endRow = paginationCount;
    @BindView(R.id.button21)
    RadioButton invitations_received;
    @BindView(R.id.button22)
    RadioButton invitations_sent;
    @BindView(R.id.sort_by_radio_group)
    SegmentedGroup sortByRadioGroup;
    @BindView(R.id.collapse_container)
    LinearLayout switchContainer;
    MenuItem filter;
    /**
     * Groups from the last page that had any; null until then, and the filter menu item stays
     * hidden while it is.
     */
    List<NetworkingGroup> networking_groups;
    /**
     * Either null or a non-empty list of checked group ids; sent as "groups" on every list request
     * while set.
     */
    public List<Integer> group_ids;
    /**
     * Given by newInstance and handed on to the replacement fragment when the invitation tabs
     * switch.
     */
    private BottomNavigationFragment.BadgeListener badgeListener;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Rebuilt each time a response brings a non-empty group list, so it always holds the latest
     * groups and listener.
     */
    MultiSelectDialog multiSelectDialog;

    public List<NetworkingGroup> getNetworking_groups() {
        return networking_groups;
    }

    /**
     * Runs after every successful page. A non-empty list shows the filter button, sets every
     * group's saved selection flag back to false and builds a fresh dialog; null or empty hides
     * the button and keeps the previous dialog and groups.
     */
    public void setNetworking_groups(List<NetworkingGroup> networking_groups) {
        if (networking_groups != null && networking_groups.size() > 0) {
            this.networking_groups = networking_groups;
            hideFilterButton(false);
            for (NetworkingGroup items : networking_groups) {
                // The key is "group_" plus the id, e.g. "group_12" for id 12; the dialog reads and
                // writes the same key.
                MyApplication.setToSharedPreferences(getActivity(), TextUtils.concat("group", "_", Integer.toString(items.getId())).toString(), false);
            }
            multiSelectDialog = new MultiSelectDialog();
            multiSelectDialog.setChange(new MultiSelectDialog.GroupChange() {
                @Override
                public void onChange(List<Integer> list) {
                    // The dialog reports the checked ids, or null for no filter, and setGroup
                    // refetches from row 0.
                    setGroup(list);
                }
            });
            // The back key and outside taps don't close it, so it ends through the apply or clear
            // button.
            multiSelectDialog.setCancelable(false);
            multiSelectDialog.setNetworking_groups(networking_groups);

        } else hideFilterButton(true);

    }

    /**
     * Does nothing until a page with groups has arrived, because both the list and the dialog are
     * null before that.
     */
    private void show() {
        if (networking_groups != null && multiSelectDialog != null) {
            FragmentManager fragmentManager = getFragmentManager();
            multiSelectDialog.show(fragmentManager, "MultiSelectDialog");
        }
    }

    public BottomNavigationFragment.BadgeListener getBadgeListener() {
        return badgeListener;
    }

    public void setBadgeListener(BottomNavigationFragment.BadgeListener badgeListener) {
        this.badgeListener = badgeListener;
    }

    /**
     * Registration here pairs with unregister in onStop, so events reach only a started fragment.
     * Pull-to-refresh is switched off; reloads come from search, the group filter and scroll
     * paging.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        pullRefreshLayout.setEnabled(false);

    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted NetworkingEvent; each one
     * refetches unread counts.
     */
    public void onEventMainThread(NetworkingEvent event) {
        getUnreadedMessages();

    }

    /**
     * Fetches chat stats and, for each channel with a chat URL, finds every loaded row whose chat
     * URL is equal, attaches the channel record and redraws that row so onBindData_ shows its
     * unread badge. Rows with no matching channel keep any record they already had.
     */
    private void getUnreadedMessages() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, getActivity(), false);
        apiService.stats(getResources().getString(R.string.lang)).enqueue(new RetrofitCallback<Stats>() {
            @Override
            public void onResponse(Response<Stats> response) {
                // The reply can arrive after the fragment is detached, when resources and the
                // adapter may no longer be usable.
                if (isAdded() && getActivity() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Stats.ChannelsWithUnreadMessages> channels_with_unread_messages = response.body().getChannels_with_unread_messages();
                        if (channels_with_unread_messages != null && channels_with_unread_messages.size() > 0) {
                            for (Stats.ChannelsWithUnreadMessages items : channels_with_unread_messages) {
                                if (items.getChat_url() != null) {
                                    List<NetworkingPerson> networkingPersons = adapter.getData();
                                    if (networkingPersons != null && networkingPersons.size() > 0) {
                                        for (int i = 0; i < networkingPersons.size(); i++) {
                                            if (networkingPersons.get(i).getChat_url() != null && networkingPersons.get(i).getChat_url().equals(items.getChat_url())) {
                                                networkingPersons.get(i).setChannels_with_unread_messages(items);
                                                adapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }

            }

            // Failures are ignored; rows keep whatever counts they showed before.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * Added on resume and removed on pause so the app bar holds no listener while the fragment is
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Maps the TYPE argument to a State and stores its number under "state". Any other value,
     * including 0 when TYPE is absent, falls back to the stored number, and ALL when that is
     * unknown. Example: TYPE 3 stores 3 and returns INVITATIONS_RECEIVED. It is called on every
     * request and several clicks, so it rewrites the preference each time.
     */
    public State getState() {
        State state;
        if (getArguments().getInt(TYPE) == ALL_TYPE) {
            MyApplication.setToSharedPreferences(getActivity(), "state", ALL_TYPE);
            state = State.ALL;
        } else if (getArguments().getInt(TYPE) == MY_CONTACTS_TYPE) {
            MyApplication.setToSharedPreferences(getActivity(), "state", MY_CONTACTS_TYPE);
            state = State.MY_CONTACTS;
        } else if (getArguments().getInt(TYPE) == INVITES_TYPE_RECEIVED) {
            MyApplication.setToSharedPreferences(getActivity(), "state", INVITES_TYPE_RECEIVED);
            state = State.INVITATIONS_RECEIVED;
        } else if (getArguments().getInt(TYPE) == INVITES_TYPE_SEND) {
            MyApplication.setToSharedPreferences(getActivity(), "state", INVITES_TYPE_SEND);
            state = State.INVITATIONS_SENT;
        } else {
            // Reads the stored number for each comparison; a value other than 1 to 4 gives ALL.
            state = MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE) == ALL_TYPE ? State.ALL : MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE) == MY_CONTACTS_TYPE ? State.MY_CONTACTS : MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE) == INVITES_TYPE_RECEIVED ? State.INVITATIONS_RECEIVED : MyApplication.getFromSharedPreferences(getActivity(), "state", NetworkingFragment.ALL_TYPE) == INVITES_TYPE_SEND ? State.INVITATIONS_SENT : State.ALL;
        }
        return state;
    }

    private void setState(State state) {
        this.state = state;
    }

    public void setPaginationData(int startRow, int endRow, int actualTotalRows) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.actualTotalRows = actualTotalRows;
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(true, R.layout.fragment_background_networking_list, R.layout.networking_row_2);
    }

    /**
     * The filter icon must be a LayerDrawable with an ic_badge_2 layer, where the count is drawn;
     * nothing happens before the menu exists.
     */
    private void updateBadge(int count) {
        if (filter != null) {
            LayerDrawable icon = (LayerDrawable) filter.getIcon();
            if (icon != null)
                Utils2.setBadgeCount(getActivity(), icon, count, R.id.ic_badge_2);
        }
    }

    /**
     * true hides and false shows; a no-op until onCreateOptionsMenu has found the item.
     */
    private void hideFilterButton(boolean decision) {
        if (filter != null) filter.setVisible(!decision);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        filter = menu.findItem(R.id.filter);
        // Starts hidden; setNetworking_groups shows it once groups are known.
        hideFilterButton(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search button id is the appcompat SearchView's own. A missing or non-ImageView
        // view is swallowed below, keeping the default icon.
        int searchImgId = android.support.v7.appcompat.R.id.search_button; // I used the explicit layout ID of my search button
        try {
            ((ImageView) searchView.findViewById(searchImgId)).setImageResource(R.drawable.search_tined);
        } catch (Exception e) {

        }

        searchView.setQueryHint(getResources().getString(R.string.networking_search));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // A submitted query replaces the search phrase and reloads from row 0; returning false
            // keeps the SearchView's default handling.
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text back to empty reloads, and then without a phrase; typing
                // does not fetch.
                if (newText.length() == 0) searchData(null);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view drops the phrase and reloads the unfiltered list.
                searchData(null);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item is handled here; every other item goes to the superclass.
        boolean decision = true;
        switch (item.getItemId()) {
            case R.id.filter:
                show();
                break;
            default:
                decision = super.onOptionsItemSelected(item);
                break;
        }
        return decision;
    }

    /**
     * Stores the phrase (null for none), resets paging to rows 0 to 25, clears the adapter and
     * calls connectToServer, so the next request starts from the top.
     */
    private void searchData(String query) {
        this.search_string = query;
        resetData();
        connectToServer(false);
    }

    /**
     * Example: ids [4, 9] show a badge of 2 and send both; null or an empty list shows 0. Unlike
     * searchData, the cleared adapter is told to redraw before the reload.
     */
    private void setGroup(List<Integer> group) {
        group_ids = group;
        updateBadge(group_ids != null && group_ids.size() > 0 ? group_ids.size() : 0);
        resetData(true);
        connectToServer(false);
    }


    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
        // Both invitation tabs get the contrast color before the group's checked state is set.
        invitations_received.setTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));
        invitations_sent.setTextColor(ContextCompat.getColor(getActivity(), R.color.second_contrast_color));

        // The received/sent switch appears only in the two invitation modes.
        switchContainer.setVisibility(getArguments().getInt(TYPE) == INVITES_TYPE_RECEIVED || getArguments().getInt(TYPE) == INVITES_TYPE_SEND ? View.VISIBLE : View.GONE);
        // The tab is checked before the listener is attached, so this first check replaces
        // nothing.
        if (getArguments().getInt(TYPE) == INVITES_TYPE_RECEIVED)
            sortByRadioGroup.check(R.id.button21);
        if (getArguments().getInt(TYPE) == INVITES_TYPE_SEND) sortByRadioGroup.check(R.id.button22);

        sortByRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The tab is chosen by child position, so the layout must keep received first and
                // sent second.
                View radioButton = radioGroup.findViewById(checkedId);
                int index = radioGroup.indexOfChild(radioButton);

                if (index == 0) {

                    // getState reads this fragment's own TYPE, so tapping the tab already shown
                    // does nothing; otherwise a new fragment of the other type replaces this one
                    // in networking_frame_container.
                    if (getState() != State.INVITATIONS_RECEIVED) {

                        setState(State.INVITATIONS_RECEIVED);
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction().replace(R.id.networking_frame_container, NetworkingFragment.newInstance(NetworkingFragment.INVITES_TYPE_RECEIVED, badgeListener)).commit();
                    }
                } else if (index == 1) {
                    if (getState() != State.INVITATIONS_SENT) {
                        setState(State.INVITATIONS_SENT);
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction().replace(R.id.networking_frame_container, NetworkingFragment.newInstance(NetworkingFragment.INVITES_TYPE_SEND, badgeListener)).commit();
                    }
                }
            }
        });
        // A stored count above zero is appended, e.g. 3 gives the label followed by " (", the
        // "new" word, ": 3)".
        if (MyApplication.getFromSharedPreferences(getActivity(), "invitations_received", 0) == 0)
            invitations_received.setText(getString(R.string.invitations_received));
        else {
            int newCount = MyApplication.getFromSharedPreferences(getActivity(), "invitations_received", 0);
            invitations_received.setText(TextUtils.concat(getString(R.string.invitations_received), " (", getString(R.string.new_), ": ", Integer.toString(newCount), ")"));

        }
        if (MyApplication.getFromSharedPreferences(getActivity(), "invitations_sent", 0) == 0)
            invitations_sent.setText(getString(R.string.invitations_sent));
        else {
            int newCount = MyApplication.getFromSharedPreferences(getActivity(), "invitations_sent", 0);
            invitations_sent.setText(TextUtils.concat(getString(R.string.invitations_sent), " (", getString(R.string.new_), ": ", Integer.toString(newCount), ")"));
        }
        // Tells the bottom navigation to refresh its badge once the view is built.
        if (badgeListener != null) badgeListener.onChange();
        // The RecyclerView must use a LinearLayoutManager for this cast. Example: with 60 rows in
        // total, loads run at startRow 25 and 50; after the page at 50 the window reaches 75 and
        // scrolling stops loading.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // startRow is already advanced to the next page by the last response, so this asks
                // for the next unread window.
                if (startRow < actualTotalRows) connectToServer(false);
            }
        });
    }

    @Override
    public void onSelectData_(NetworkingPerson networkingPerson) {

    }

    /**
     * Static so any screen can fill a person row. The description shows post and company as "post
     * at company", only the one that is set, or is hidden when both are empty. An empty status
     * shows the default text at half opacity, and exactly one of the online and offline dots is
     * visible.
     */
    public static void setPersonData(
            Context context,
            TextView name,
            TextView description,
            ImageView triangle_imageView,
            TextView post,
            FrameLayout image1Cont,
            ImageView image1,
            View active,
            View inactive,
            NetworkingPerson networkingPerson) {

        name.setText(TextUtils.concat(networkingPerson.getFirstname(), " ", networkingPerson.getLastname()));
        if (TextUtils.isEmpty(networkingPerson.getPost()) && TextUtils.isEmpty(networkingPerson.getCompany())) {
            description.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(networkingPerson.getPost()) && TextUtils.isEmpty(networkingPerson.getCompany())) {
            description.setVisibility(View.VISIBLE);
            description.setText(networkingPerson.getPost());
        } else if (TextUtils.isEmpty(networkingPerson.getPost()) && !TextUtils.isEmpty(networkingPerson.getCompany())) {
            description.setVisibility(View.VISIBLE);
            description.setText(networkingPerson.getCompany());
        } else if (!TextUtils.isEmpty(networkingPerson.getPost()) && !TextUtils.isEmpty(networkingPerson.getCompany())) {
            description.setVisibility(View.VISIBLE);
            description.setText(TextUtils.concat(networkingPerson.getPost(), " ", context.getString(R.string.at), " ", networkingPerson.getCompany()));
        }
        if (TextUtils.isEmpty(networkingPerson.getStatus())) {
            post.setText(context.getResources().getString(R.string.default_status));
            post.setAlpha(0.5f);
            triangle_imageView.setAlpha(0.5f);

        } else {
            post.setText(networkingPerson.getStatus());
            post.setAlpha(1f);
            triangle_imageView.setAlpha(1f);
        }
        // Selected state is what lets a TextView with marquee ellipsizing scroll.
        post.setSelected(true);

        if (networkingPerson.is_online()) {
            active.setVisibility(View.VISIBLE);
            inactive.setVisibility(View.GONE);
        } else {
            active.setVisibility(View.GONE);
            inactive.setVisibility(View.VISIBLE);
        }


        // A person without a photo gets a half-transparent frame; setImage still runs with the
        // placeholder drawable.
        if (TextUtils.isEmpty(networkingPerson.getPhoto_url())) {
            image1Cont.setAlpha(0.5f);
        } else {
            image1Cont.setAlpha(1f);
        }

        MyApplication.setImage(
                image1,
                context,
                networkingPerson.getPhoto_url(),
                R.drawable.placeholder_person);
    }


    /**
     * Fades the view to 0.5 or back to 1.0 over 500 ms and starts the opposite fade when each one
     * ends, so the alpha keeps swinging 1.0, 0.5, 1.0 and so on.
     */
    public void anim(final boolean expand, final View view) {
        view.animate().setDuration(500).alpha(expand ? 0.5f : 1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        anim(!expand, view);
                    }
                });
    }

    /**
     * The row layout must contain viewId inside the swipe layout, or findViewById returns null
     * here.
     */
    private void addButtonListener(final GlobalRowHolder holder, int viewId, MyClickLisener myClickLisener) {
        holder.swipeRevealLayout.findViewById(viewId).setOnClickListener(myClickLisener);
    }

    /**
     * Swipe state is bound and closed first so a recycled holder never shows another person's open
     * buttons. The unread badge, status label, button listeners, swipe lock and visible action
     * panel are then set from the person's current data.
     */
    @Override
    public void onBindData_(final GlobalRowHolder holder, final NetworkingPerson networkingPerson) {
        final String id = Integer.toString(networkingPerson.getId());

        binderHelper.bind(holder.swipeRevealLayout, id);
        binderHelper.closeLayout(id);
        setPersonData(getActivity(), holder.name, holder.description, holder.triangleImageView, holder.post, holder.image1Cont, holder.image1, holder.dotActive, holder.dotInactive, networkingPerson);

        if (networkingPerson.getChannels_with_unread_messages() != null) {
            holder.unreadedMessagesContainer.setVisibility(View.VISIBLE);
            holder.unreadedMessagesTextView.setText(Integer.toString(networkingPerson.getChannels_with_unread_messages().getCount()));
            // Starts the pulsing fade on the unread-count container each time the row is bound
            // with a channel record.
            anim(true, holder.unreadedMessagesContainer);
        } else
            holder.unreadedMessagesContainer.setVisibility(View.GONE);

        // The pair holds a visibility constant first and a background color second, as used on the
        // next two lines.
        Pair<Integer, Integer> pair = networkingPerson.getStatusVisibility(getActivity());
        holder.status.setVisibility(pair.first);
        holder.status.setBackgroundColor(pair.second);
        holder.status.setText(networkingPerson.getStatusString(getActivity()));

        // Listeners are rebuilt on each bind so they hold this holder and person. Both reject
        // buttons send a reject, and both accept buttons an accept.
        addButtonListener(holder, R.id.accept_invitation_received_container, new MyClickLisener(INVITATION_TYPE.accept, holder, networkingPerson));
        addButtonListener(holder, R.id.reject_invitation_received_container, new MyClickLisener(INVITATION_TYPE.reject, holder, networkingPerson));
        addButtonListener(holder, R.id.reject_invitation_accepted_container, new MyClickLisener(INVITATION_TYPE.reject, holder, networkingPerson));
        addButtonListener(holder, R.id.send_none_container, new MyClickLisener(INVITATION_TYPE.send, holder, networkingPerson));
        addButtonListener(holder, R.id.accept_invitation_rejected_be_me_container, new MyClickLisener(INVITATION_TYPE.accept, holder, networkingPerson));

        // Sent, rejected-by-receiver, unknown and any other status lock the swipe and leave panel
        // visibility as the last bind set it; the other four unlock it and show their own panel.
        if (networkingPerson.getContact_status() == NetworkingPerson.Status.INVITATION_SENT) {
            binderHelper.lockSwipe(id);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.INVITATION_REJECTED_BY_RECEIVER) {
            binderHelper.lockSwipe(id);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.INVITATION_REJECTED_BY_ME) {
            binderHelper.unlockSwipe(id);
            showButton(holder, R.id.invitation_rejected_be_me_container);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.INVITATION_ACCEPTED) {
            binderHelper.unlockSwipe(id);
            showButton(holder, R.id.invitation_accepted_container);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.INVITATION_RECEIVED) {
            binderHelper.unlockSwipe(id);
            showButton(holder, R.id.invitation_received_container);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.NONE) {
            binderHelper.unlockSwipe(id);
            showButton(holder, R.id.none_container);
        } else if (networkingPerson.getContact_status() == NetworkingPerson.Status.UNKOWN) {
            binderHelper.lockSwipe(id);
        } else {
            binderHelper.lockSwipe(id);
        }

        // Posted so it runs after layout, when mainCont has a real height; the swipe container is
        // then at least as tall as the row.
        holder.mainCont.post(new Runnable() {
            @Override
            public void run() {

                holder.swipe_container.setMinimumHeight(holder.mainCont.getHeight());
            }
        });


        holder.mainCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the view is hidden; the person keeps its unread record, so a later rebind
                // shows the badge again.
                holder.unreadedMessagesContainer.setVisibility(View.GONE);

                switch (networkingPerson.getContact_status()) {

                    case INVITATION_REJECTED_BY_RECEIVER:
                        // A rejected invitation shows a dialog with the receiver's reason appended
                        // to the reason label.
                        new MyAlertDialog(getActivity(), R.color.error_color, R.drawable.button_networking_blocked, Arrays.asList(getString(R.string.invitation_rejected_title), getString(R.string.invitation_rejected_content), TextUtils.concat(getString(R.string.enter_reason_of_rejection), ": ", networkingPerson.getReason_for_rejection()).toString())).show();
                        break;
                    case INVITATION_ACCEPTED:

                        // The chat user is the signed-in profile from the "profile" preference
                        // map, and the room is the contact's chat URL.
                        String chatId = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "chat_id", null);
                        String firstname = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "firstname", null);
                        String lastname = MyApplication.getFromSharedPreferencesHashMapValue(getActivity(), "profile", "lastname", null);
                        User user = new User();
                        user.roomID = networkingPerson.getChat_url();
                        user.userID = chatId;
                        user.name = TextUtils.concat(firstname, " ", lastname).toString();
                        Config config = new Config(getString(R.string.apiBaseUrl), getString(R.string.socketUrl));
                        MyChatActivity.startChatActivityWithConfig(getActivity(), user, config, true, networkingPerson.getId());
                        break;
                    case INVITATION_RECEIVED: //when i get invitation
                        // Received, rejected-by-me and no-contact rows open their swipe panel on
                        // tap to reveal the action buttons.
                        binderHelper.openLayout(id);
                        break;

                    case INVITATION_REJECTED_BY_ME:
                        binderHelper.openLayout(id);
                        break;
                    case NONE:
                        binderHelper.openLayout(id);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows only the panel whose id is passed and hides the other three; any other id hides all
     * four.
     */
    void showButton(GlobalRowHolder holder, int buttonId) {
        holder.swipeRevealLayout.findViewById(R.id.invitation_accepted_container).setVisibility(buttonId == R.id.invitation_accepted_container ? View.VISIBLE : View.GONE);
        holder.swipeRevealLayout.findViewById(R.id.invitation_received_container).setVisibility(buttonId == R.id.invitation_received_container ? View.VISIBLE : View.GONE);
        holder.swipeRevealLayout.findViewById(R.id.none_container).setVisibility(buttonId == R.id.none_container ? View.VISIBLE : View.GONE);
        holder.swipeRevealLayout.findViewById(R.id.invitation_rejected_be_me_container).setVisibility(buttonId == R.id.invitation_rejected_be_me_container ? View.VISIBLE : View.GONE);

    }

    /**
     * Supplies the base class with the list request and its response handling. The progress
     * spinner is animated only for pages after the first, judged by startRow.
     */
    @Override
    public Retrofit<NetworkingList, NetworkingPerson> setRetrofit() {
        return new Retrofit<NetworkingList, NetworkingPerson>() {
            @Override
            public Call<NetworkingList> getCallback(ApiInterface connector) {
                if (startRow != 0) animate(true, progress);
                Map<String, Object> data = new HashMap<>();
                // Request keys: "search_phrase" only when non-empty, "type" as the State name,
                // e.g. "INVITATIONS_RECEIVED", and omitted for ALL, "groups" only with ids, then
                // the row window.
                if (!TextUtils.isEmpty(search_string)) data.put("search_phrase", search_string);
                if (getState() != State.ALL)
                    data.put("type", getState().name());
                if (group_ids != null && group_ids.size() > 0)
                    data.put("groups", group_ids);
                data.put("start_row", startRow);
                data.put("end_row", endRow);


                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, getActivity(), false);

                return apiService.list(getResources().getString(R.string.lang), data);
            }

            @Override
            public boolean onRightResponse(NetworkingList response) {
                // A reply counts as a valid list only when it carries a people list.
                return response.getPeople() != null;
            }

            @Override
            public List<NetworkingPerson> onGetObject(NetworkingList response) {
                // Advances the window from the local startRow: 25 and 50 become 50 and 75, with
                // the server's total.
                setPaginationData(startRow + paginationCount, endRow + paginationCount, response.getTotalRows());

                return response.getPeople();
            }

            @Override
            public boolean isRawResponse() {
                return true;
            }

            // Advances the window from the rows the server echoes, appends the page, refreshes the
            // group dialog and refetches unread counts for the new rows. Without people, status
            // -1, -2 and -3 pick an empty-state message, and anything else shows an error and
            // hides that container.
            @Override
            public void onResponse(Response<NetworkingList> response) {
                if (isAdded() && getActivity() != null) {
                    if (startRow != 0) animate(false, progress);

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getPeople() != null) {
                            // Example: the server reports rows 0 to 25 of 60, so the next request
                            // asks for 25 to 50 and scrolling still loads.
                            setPaginationData(response.body().getStartRow() + paginationCount, response.body().getEndRow() + paginationCount, response.body().getTotalRows());

                            addData(response.body().getPeople());
                            setNetworking_groups(response.body().getNetworking_groups());
                            getUnreadedMessages();
                        } else if (response.body().getStatus() == -1)
                            setEmptyDataContainer(-1, null);
                        else if (response.body().getStatus() == -2 && response.body().getNetworking_date_start() != null)
                            setEmptyDataContainer(-2, TestVariable.getFormatedTime(response.body().getNetworking_date_start()));
                        else if (response.body().getStatus() == -3 && response.body().getNetworking_date_end() != null)
                            setEmptyDataContainer(-3, TestVariable.getFormatedTime(response.body().getNetworking_date_end()));
                        else {
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                            setEmptyDataContainer(-4, null);
                        }
                    } else RetrofitException.showErrorMessage(getActivity(), null, null);
                }
            }

            @Override
            public void onFailure() {
                // A failed page only shrinks the spinner back; paging stays where it was.
                if (startRow != 0) animate(false, progress);
            }
        };
    }

    /**
     * Animates the spinner's width and height between 0 and 100 pixels over one second, with alpha
     * following, e.g. value 50 gives 50 by 50 at alpha 0.5. show grows it and false shrinks it;
     * its parent must be a RelativeLayout for this cast.
     */
    void animate(boolean show, ProgressBar progress) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofInt(show ? 0 : 100, !show ? 0 : 100);
        int mDuration = 1000; //in millis
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = (int) animation.getAnimatedValue();
                layoutParams.height = (int) animation.getAnimatedValue();
                progress.setAlpha((int) animation.getAnimatedValue() / 100f);
                progress.setLayoutParams(layoutParams);
            }
        });
        va.start();
    }

    /**
     * -1 means networking is off, -2 not started yet and -3 already ended, the last two showing
     * the formatted date in content; any other status hides the container.
     */
    private void setEmptyDataContainer(int status, String content) {
        if (status == -1) {
            noItemsContainer.setVisibility(View.VISIBLE);
            // Context.getDrawable(int) exists only from Lollipop on, so older systems set the
            // resource id directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                noitemsimage.setImageDrawable(getActivity().getDrawable(R.drawable.icon_problem_off));
            else
                noitemsimage.setImageResource(R.drawable.icon_problem_off);
            noitemstext1.setText(getString(R.string.networking_off_title));
            noitemstext2.setText(getString(R.string.networking_off_content));

        } else if (status == -2) {
            noItemsContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                noitemsimage.setImageDrawable(getActivity().getDrawable(R.drawable.icon_wrong_date));
            else
                noitemsimage.setImageResource(R.drawable.icon_wrong_date);
            noitemstext1.setText(getString(R.string.networking_start_title));
            noitemstext2.setText(content);
        } else if (status == -3) {
            noItemsContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                noitemsimage.setImageDrawable(getActivity().getDrawable(R.drawable.icon_wrong_date));
            else
                noitemsimage.setImageResource(R.drawable.icon_wrong_date);
            noitemstext1.setText(getString(R.string.networking_end_title));
            noitemstext2.setText(content);
        } else {
            noItemsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets paging back to rows 0 to 25 and empties the adapter without a redraw call.
     */
    private void resetData() {
        setPaginationData(0, paginationCount, 0);
        adapter.clearElements();
    }

    /**
     * Same reset as above, but true also tells the adapter its whole data set changed.
     */
    private void resetData(boolean decision) {
        setPaginationData(0, paginationCount, 0);
        adapter.clearElements();
        if (decision) adapter.notifyDataSetChanged();
    }


    /**
     * The listener is set as a field, while the type goes into the arguments that getState and
     * onInitCreateView read.
     */
    public static NetworkingFragment newInstance(int type, BottomNavigationFragment.BadgeListener badgeListener) {

        NetworkingFragment networkingFragment = new NetworkingFragment();
        networkingFragment.setBadgeListener(badgeListener);
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        networkingFragment.setArguments(args);
        return networkingFragment;
    }

    /**
     * Multi-choice dialog over the networking groups. Each tick is saved at once under
     * "group_<id>"; apply sends the checked ids, or null when none, and clear unchecks every group
     * and sends null.
     */
    public static class MultiSelectDialog extends DialogFragment {
        private List<NetworkingGroup> networking_groups;
        GroupChange change;

        public GroupChange getChange() {
            return change;
        }

        public void setChange(GroupChange change) {
            this.change = change;
        }

        private interface GroupChange {
            void onChange(List<Integer> integers);
        }

        private boolean checkSelection(NetworkingGroup groups) {
            // Unsaved groups read as false, i.e. not selected.
            return MyApplication.getFromSharedPreferences(getActivity(), TextUtils.concat("group", "_", Integer.toString(groups.getId())).toString(), false);
        }

        /**
         * Stores the tick for one group under the same key that checkSelection reads.
         */
        public void setSelection(NetworkingGroup groups, boolean decision) {
            MyApplication.setToSharedPreferences(getActivity(), TextUtils.concat("group", "_", Integer.toString(groups.getId())).toString(), decision);
            checkSelection(groups);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Names and ticks are built in the order of networking_groups, so item index which
            // matches the group at that index.
            List<String> strings = new ArrayList<>();
            List<Boolean> booleens = new ArrayList<>();

            // networking_groups must be set before the dialog is created; show() only calls it
            // once they are. A dialog the system recreates has lost them and its listener, so it
            // closes and the filter button opens a new one.
            if (networking_groups == null) {
                dismiss();
                return super.onCreateDialog(savedInstanceState);
            }
            for (NetworkingGroup items : networking_groups) {
                strings.add(items.getName());
                booleens.add(checkSelection(items));
            }
            final String[] stringsArray = new String[strings.size()];
            // This array is the dialog's live state: taps update it and the apply button reads it.
            final boolean[] booleenArray = new boolean[booleens.size()];
            if (stringsArray.length == strings.size()) {
                for (int i = 0; i < stringsArray.length; i++) {
                    stringsArray[i] = strings.get(i);
                }
            }
            if (booleenArray.length == booleens.size()) {
                for (int i = 0; i < booleenArray.length; i++) {
                    booleenArray[i] = booleens.get(i);
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMultiChoiceItems(stringsArray, booleenArray,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Saves the tick before apply is pressed, and keeps the array in step
                            // for the apply button.
                            setSelection(networking_groups.get(which), isChecked);
                            booleenArray[which] = isChecked;

                        }
                    });

            // Add action buttons
            builder.setPositiveButton(R.string.apply_filter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    List<Integer> integers = new ArrayList<>();
                    // Example: groups with ids [4, 7, 9] ticked [true, false, true] give [4, 9].
                    if (networking_groups != null && networking_groups.size() == booleenArray.length)
                        for (int i = 0; i < booleenArray.length; i++) {
                            if (booleenArray[i]) integers.add(networking_groups.get(i).getId());
                        }
                    // An empty selection is reported as null so setGroup drops the filter.
                    if (getChange() != null && integers.size() > 0)
                        getChange().onChange(integers);
                    else if (getChange() != null) getChange().onChange(null);

                }
            });
            builder.setNegativeButton(R.string.clear_filter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unchecks every group in the preferences; the next dialog built reads them
                    // back as unticked.
                    if (networking_groups != null) {
                        for (
                                NetworkingGroup items : networking_groups) {
                            setSelection(items, false);
                        }
                    }
                    if (getChange() != null) getChange().onChange(null);

                }
            });
            return builder.create();
        }

        public void setNetworking_groups(List<NetworkingGroup> networking_groups) {
            this.networking_groups = networking_groups;
        }

    }


    /**
     * Receives the server's reply map, keyed "status" and/or "contact_status".
     */
    public interface UpdateListener {
        void onChange(HashMap<String, NetworkingPerson.Status> data);
    }

    private enum INVITATION_TYPE {
        send, accept, reject
    }

    /**
     * Turns the action into the path word sent to the invitation endpoint; only a null type gives
     * null.
     */
    public String getMethod(INVITATION_TYPE type) {
        return type == INVITATION_TYPE.send ? "send" : type == INVITATION_TYPE.accept ? "accept" : type == INVITATION_TYPE.reject ? "reject" : null;
    }

    public void invitation(INVITATION_TYPE type, int person_id, UpdateListener updateListener) {
        invitation(type, person_id, null, updateListener);
    }

    /**
     * Shows a cancelable progress dialog and posts person_id and the optional comment to the
     * chosen action. A reply counts as success only with a "status" or "contact_status" key, and
     * then goes to updateListener, which must not be null; anything else shows an error message.
     */
    public void invitation(INVITATION_TYPE type, int person_id, String comment, final UpdateListener updateListener) {
        if (getMethod(type) != null) {

            final MyProgressDialog progressDialog = new MyProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.show();
            Map<String, String> data = new HashMap<>();
            data.put("person_id", Integer.toString(person_id));
            if (comment != null) data.put("comment", comment);
            ApiInterface apiService =
                    ServiceGenerator.createService(ApiInterface.class, getActivity(), false);
            apiService.invitation(getResources().getString(R.string.lang), getMethod(type), data).enqueue(new Callback<HashMap<String, NetworkingPerson.Status>>() {
                @Override
                public void onResponse(Call<HashMap<String, NetworkingPerson.Status>> call, Response<HashMap<String, NetworkingPerson.Status>> response) {
                    // The reply may arrive after detach, when there is no activity to show a
                    // dialog or error on.
                    if (isAdded() && getActivity() != null) {
                        progressDialog.cancel();
                        if (response.isSuccessful() && response.body() != null && (response.body().containsKey("status") || response.body().containsKey("contact_status")))
                            updateListener.onChange(response.body());
                        else
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<HashMap<String, NetworkingPerson.Status>> call, Throwable t) {
                    if (isAdded() && getActivity() != null) {
                        progressDialog.cancel();
                        RetrofitException.showErrorMessage(getActivity(), t, null);
                    }

                }
            });
        }
    }

    /**
     * The names are sent verbatim as the "type" parameter, so renaming a constant changes the
     * request.
     */
    private enum State {
        ALL, MY_CONTACTS, INVITATIONS_SENT, INVITATIONS_RECEIVED
    }

    /**
     * Click handler for one row's action button, holding the action, the row holder and the
     * person. Reject asks for a reason first, send asks for a message, and accept calls the server
     * at once.
     */
    public class MyClickLisener implements View.OnClickListener {

        INVITATION_TYPE invitation_type;
        GlobalRowHolder holder;
        NetworkingPerson networkingPerson;

        public MyClickLisener(INVITATION_TYPE invitation_type, GlobalRowHolder holder, NetworkingPerson networkingPerson) {
            this.invitation_type = invitation_type;
            this.holder = holder;
            this.networkingPerson = networkingPerson;
        }

        @Override
        public void onClick(View view) {
            if (invitation_type == INVITATION_TYPE.reject)
                new MyAlertDialog(getActivity(), R.color.error_color, R.drawable.button_networking_blocked, true, Arrays.asList(getString(R.string.reject_contact_title), getString(R.string.reject_contact_content)), new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(R.string.reject_with_reason);
                    }

                    @Override
                    public void onClick(MyAlertDialog Dialog) {
                        // The typed text becomes the rejection comment.
                        invitationListener(Dialog.getEditText());
                    }
                }, new MyAlertDialog.OnSweetClickListener() {

                    @Override
                    public String displayTitle() {
                        return getString(R.string.not_interested);
                    }

                    @Override
                    public void onClick(MyAlertDialog Dialog) {
                        // The button's own label is sent as the comment, so the reason is the
                        // localized text.
                        invitationListener(displayTitle());
                    }
                }, new MyAlertDialog.OnSweetClickListener() {

                    @Override
                    public String displayTitle() {
                        return getString(R.string.have_no_time);
                    }

                    @Override
                    public void onClick(MyAlertDialog Dialog) {
                        invitationListener(displayTitle());
                    }
                }, new MyAlertDialog.OnSweetClickListener() {

                    @Override
                    public String displayTitle() {
                        return getString(android.R.string.cancel);
                    }

                    // Cancel sends nothing.
                    @Override
                    public void onClick(MyAlertDialog Dialog) {

                    }
                }).show();
            else if (invitation_type == INVITATION_TYPE.send) {
                MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_message, true, Arrays.asList(getString(R.string.send_invitation_title), getString(R.string.send_invitation_content)), new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(R.string.send);
                    }

                    @Override
                    public void onClick(MyAlertDialog Dialog) {
                        // The typed text is sent as the invitation message.
                        invitationListener(Dialog.getEditText());
                    }
                }, new MyAlertDialog.OnSweetClickListener() {

                    @Override
                    public String displayTitle() {
                        return getString(android.R.string.cancel);
                    }

                    @Override
                    public void onClick(MyAlertDialog Dialog) {

                    }
                });
                myAlertDialog.show();
                // The hint is set on the dialog after it is shown.
                myAlertDialog.setEditTextHint(getString(R.string.enter_invitation_content));
            } else invitationLister();
        }


        public void invitationLister() {
            invitationListener(null);
        }

        /**
         * On success the new status is written to the person, with "contact_status" winning over
         * "status" when both come back, and the row is rebound. Rejecting in the contacts list or
         * accepting in the received list then removes the row, and checkData runs on what is left.
         */
        public void invitationListener(String comment) {
            invitation(invitation_type, networkingPerson.getId(), comment, new UpdateListener() {
                @Override
                public void onChange(HashMap<String, NetworkingPerson.Status> hm) {
                    if (hm.containsKey("status")) {
                        networkingPerson.setContact_status(hm.get("status"));
                    }
                    if (hm.containsKey("contact_status")) {
                        networkingPerson.setContact_status(hm.get("contact_status"));
                    }
                    onBindData_(holder, networkingPerson);
                    if (invitation_type == INVITATION_TYPE.reject && getState() == State.MY_CONTACTS) {
                        adapter.removeElement(holder.getAdapterPosition());
                        checkData();
                    } else if (invitation_type == INVITATION_TYPE.accept && getState() == State.INVITATIONS_RECEIVED) {
                        adapter.removeElement(holder.getAdapterPosition());
                        checkData();
                    } else if (invitation_type == INVITATION_TYPE.send) {

                    }
                }
            });
        }
    }
}

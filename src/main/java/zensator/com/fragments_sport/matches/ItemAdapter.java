/*
 * Feeds an expandable RecyclerView with match listings held in an AbstractDataProvider, where each
 * match takes three consecutive groups: a top row carrying three children, a bottom progress row
 * and a break row, all under section headers. addEvents builds a searchable, date-sectioned list
 * with a search row at group 0. addEventsDashobard builds ongoing and favourites sections, with a
 * placeholder row when a section has no events. After building, callers keep the list current
 * through UpdateScore, OneMinuteTick and OneMinuteTickDashboard, which edit the provider in place
 * and report each change to the RecyclerViewExpandableItemManager. Clicks from every row reach one
 * listener that picks the action by view id, and opening a group by click collapses the one opened
 * before.
 */
package zensator.com.fragments_sport.matches;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.LovelyView;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.fragments.pages.ParallaxMapFragment;
import zensator.com.gcmmessagelibrary.ScoreUpdate;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.gcmsql.ScoreUpdateSql;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.MatchTeam;
import zensator.com.model_sport.Stadium;

/**
 * Group and child binding both read the provider by position, so the row layout built by
 * addEventToProvider is the contract: child 0 holds the two teams, child 1 the Match and child 2
 * the Stadium, and the bottom row sits directly after its top row.
 */
class ItemAdapter
        extends AbstractExpandableItemAdapter<ItemAdapter.MyGroupViewHolder, ItemAdapter.MyChildViewHolder> {
    /**
     * Group position opened by the last container click, or -1 when none is tracked;
     * handleOnClickGroupItemContainerView and the search watcher collapse it before making another
     * change.
     */
    private int LAST_EXPANDED_GROUP_POSITION = -1;
    /**
     * Compared only with 0 in the shown code: with 0, unfavouriting an event that sits in the
     * favourites section also removes its three rows from the list.
     */
    private int FRAGMENT_TYPE;

    /**
     * Applies pushed score updates to the Match objects held in the provider. When isFirstTime is
     * true every update is applied and none is flagged for animation. Otherwise only updates that
     * ScoreUpdateSql.IsScoreChange reports as changed are applied, and their matches get
     * score_change set so onBindItemGroupViewHolder animates the score once. Example: an update
     * with scores 2 and 1 sets the points to "2" and "1" on the match with the same id, and its
     * row then shows "2:1".
     */
    public void UpdateScore(Context context, List<ScoreUpdate> scoreUpdateList, boolean isFirstTime) {
        List<ScoreUpdate> ScoreUpdates = new LinkedList<>();
        for (ScoreUpdate su : scoreUpdateList) {
            // On the first pass IsScoreChange is still called for each update, but its result is
            // ignored so every update is kept.
            if (isFirstTime) {
                ScoreUpdateSql.IsScoreChange(su);
                ScoreUpdates.add(su);
                continue;
            }
            if (ScoreUpdateSql.IsScoreChange(su)) {
                ScoreUpdates.add(su);
            }
        }
        for (int i = 0; i < mProvider.getGroupCount(); i++)
        {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            // Top event rows are the ones whose child 1 holds the Match, as laid out by
            // addEventToProvider; bottom rows are skipped so child 1 is read only where it exists.
            if (gd.isEventPart() && !gd.isBottomPart())
            {
                AbstractDataProvider.ChildData child = mProvider.getChildItem(i, 1);
                Match event = child.getEvent();
                for (ScoreUpdate su : ScoreUpdates) {
                    if (event.getId() == su.getId()) {
                        // Points are stored as strings; appending "" turns the value into its
                        // string form, so 3 becomes "3".
                        event.getMatch_team_1().getScore().setPoints(su.getScore_team_1() + "");
                        event.getMatch_team_2().getScore().setPoints(su.getScore_team_2() + "");
                        if (!isFirstTime) {
                            event.setScore_change(true);
                        }
                        // The group change makes the top row rebind, which is where the new score
                        // text and the animation flag are read.
                        mExpandableItemManager.notifyGroupItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the progress of every event row on each minute tick: the whole adapter is
     * invalidated first, then each event group's progress is recomputed from its start and end
     * datetimes and the row is rebound.
     */
    public void OneMinuteTick(Context context) {
        notifyDataSetChanged();
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            if (mProvider.getGroupItem(i).isEventPart()) {
                // The stored progress object supplies the bar weight and the time, date and period
                // labels that the bind methods read.
                mProvider.getGroupItem(i).setProgress(Constants.getProgress(mProvider.getGroupItem(i).getDatetimeStart(), mProvider.getGroupItem(i).getDatetimeEnd(), context));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Dashboard form of the tick. After refreshing progress it promotes events from nearestEvents
     * that have become ongoing into the ongoing section and moves events that stopped being
     * ongoing out of it. It then adds or removes the empty placeholders so each section shows
     * either events or its placeholder.
     */
    public void OneMinuteTickDashboard(Context context) {
        OneMinuteTick(context);
        // The loop iterates a separate copy, so nearestEvents.remove inside it never alters the
        // list being iterated.
        List<Match> events = new LinkedList<>(Constants.getOngoingEvents(nearestEvents));
        for (Match event : events) {
            // Recomputed for each event because every insertion moves the end of the ongoing
            // section three rows down.
            int pos = getLastOngoingPosition();
            addEventToProvider(pos, event, context, 1);
            // Three groups per event: the top row, the bottom progress row and the break added by
            // addEventToProvider.
            mExpandableItemManager.notifyGroupItemRangeInserted(pos, 3);
            // Removed once placed so the same event is not promoted again on the next tick.
            nearestEvents.remove(event);
        }
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.isEventPart() && !gd.isBottomPart()) {
                AbstractDataProvider.ChildData child = mProvider.getChildItem(i, 1);
                Match event = child.getEvent();
                // An ongoing-section event whose time has passed leaves the section; if the user
                // marked it favourite, it is re-added at the end of the list in the favourites
                // style.
                if (gd.isOngoingPart() && !Constants.checkEventIsOngoing(event)) {
                    mProvider.removeEvent(i);
                    mExpandableItemManager.notifyGroupItemRangeRemoved(i, 3);
                    // Removing three groups shifts the following rows down to index i, so stepping
                    // back makes the loop's i++ revisit the same index instead of skipping a row.
                    i = i - 1;
                    if (gd.isFavourite()) {
                        // Read after the removal, so the re-added event is appended as the last
                        // rows of the list.
                        int groupPosition = mProvider.getGroupCount();
                        addEventToProvider(groupPosition, event, context, 2);
                        mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 3);
                    }
                }

                // A favourites-section event that has become ongoing is dropped from that section;
                // the ongoing section receives events only through nearestEvents above.
                if (gd.isFavouritePart() && Constants.checkEventIsOngoing(event)) {
                    mProvider.removeEvent(i);
                    mExpandableItemManager.notifyGroupItemRangeRemoved(i, 3);
                    i = i - 1;
                }
            }
        }
        // Placeholders are reconciled after all moves, so each one reflects the final contents of
        // its section.
        if (getNumberOfOngoingEvents() == 0) {
            addEmptyOngoingContainer();
        } else {
            removeEmptyOngoingContainer();
        }
        if (getNumberOfFavEvents() == 0) {
            addEmptyFavContainer();
        } else {
            removeEmptyFavContainer();
        }
    }

    /**
     * Removes only the first favourites placeholder found, then stops scanning because the indexes
     * after it have shifted.
     */
    private void removeEmptyFavContainer() {
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType() == Constants.EMPTY_FAV_CONTAINER) {
                mProvider.removeGroup(i);
                mExpandableItemManager.notifyGroupItemRangeRemoved(i, 1);
                break;
            }
        }
    }

    /**
     * The favourites placeholder is appended at the end of the list, and only if one is
     * not already present.
     */
    private void addEmptyFavContainer() {
        boolean decision = false;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType() == Constants.EMPTY_FAV_CONTAINER) {
                decision = true;
                break;
            }
        }
        if (!decision) {
            int groupPosition = mProvider.getGroupCount();
            // In the shown calls, false is passed for the favourites placeholder and true for the
            // ongoing one.
            mProvider.addSectionEmpty(groupPosition, false);
            mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 1);
        }
    }

    /**
     * Same pattern as removeEmptyFavContainer, applied to the ongoing placeholder.
     */
    private void removeEmptyOngoingContainer() {
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType() == Constants.EMPTY_ONGOING_CONTAINER) {
                mProvider.removeGroup(i);
                mExpandableItemManager.notifyGroupItemRangeRemoved(i, 1);
                break;
            }
        }
    }

    /**
     * The ongoing placeholder always sits at position 1, under the ongoing header. It is
     * added only if one is not already present.
     */
    private void addEmptyOngoingContainer() {
        boolean decision = false;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType() == Constants.EMPTY_ONGOING_CONTAINER) {
                decision = true;
                break;
            }
        }
        if (!decision) {
            // Position 1 is directly under the ongoing header that addEventsDashobard places at
            // group 0.
            mProvider.addSectionEmpty(1, true);
            mExpandableItemManager.notifyGroupItemRangeInserted(1, 1);
        }
    }

    /**
     * Shared base of both holders. Every layout inflated here must contain a FrameLayout with id
     * container, because its click listener is set without a null check and a missing view throws
     * NullPointerException.
     */
    public static abstract class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout mContainer;
        public LovelyView mProgressView;

        public MyBaseViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mContainer.setOnClickListener(clickListener);
            // The bind methods for bottom, item and child rows call setLayoutWeight on this view
            // with the event's progress.
            mProgressView = (LovelyView) v.findViewById(R.id.progressView);
        }
    }

    /**
     * One holder type serves every group layout; findViewById leaves a field null when its layout
     * lacks that id, so each bind method touches only the fields its own layout provides.
     */
    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public TextView mTextView, mTextView2, mTextView3, mTextView4;
        public ImageView mImageView, mImageView2;
        public CircleImageView mChildImageView;
        public TextView mTimeStart, mDateStart, mTimeEnd, mDateEnd, mPeriod, mPeriod2;
        public ImageView mFavButton, mCalendarButton, mClearEditText;
        public CircleImageView country1, country2;
        public EditText searchTextView;
        Context context;

        public MyGroupViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            this.context = ctx;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
            mTextView4 = (TextView) v.findViewById(R.id.text4);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mTimeStart = (TextView) v.findViewById(R.id.timeStart);
            mDateStart = (TextView) v.findViewById(R.id.dateStart);
            mTimeEnd = (TextView) v.findViewById(R.id.timeEnd);
            mDateEnd = (TextView) v.findViewById(R.id.dateEnd);
            mPeriod = (TextView) v.findViewById(R.id.period);
            mPeriod2 = (TextView) v.findViewById(R.id.period2);
            mFavButton = (ImageView) v.findViewById(R.id.favButton);
            mCalendarButton = (ImageView) v.findViewById(R.id.calendarButton);
            mClearEditText = (ImageView) v.findViewById(R.id.clearEditText);
            searchTextView = (EditText) v.findViewById(R.id.searchEditText);
            // The null checks let layouts without these buttons share this holder.
            if (mFavButton != null)
                mFavButton.setOnClickListener(clickListener);
            if (mCalendarButton != null)
                mCalendarButton.setOnClickListener(clickListener);
            country1 = (CircleImageView) v.findViewById(R.id.country1);
            country2 = (CircleImageView) v.findViewById(R.id.country2);
        }
    }

    /**
     * Child counterpart of the group holder: the team, match, stadium and access areas all report
     * to the adapter's single listener, which tells them apart by view id in onClickItemView.
     */
    public static class MyChildViewHolder extends MyBaseViewHolder {
        public TextView mTextView, mTextView2, mTextView3;
        public ImageView mImageView;
        public CircleImageView mChildImageView;
        public ImageView mMark, mImageGo, mImageGo2, accessButton;
        public View mLine;
        Context context;
        public LinearLayout match_team_1, match_team_2;
        public RelativeLayout match, stadium;

        public MyChildViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            this.context = ctx;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mMark = (ImageView) v.findViewById(R.id.mark);
            mLine = v.findViewById(R.id.lineView);
            mImageGo = (ImageView) v.findViewById(R.id.imageGo);
            mImageGo2 = (ImageView) v.findViewById(R.id.imageGo2);
            accessButton = (ImageView) v.findViewById(R.id.accessButton);
            if (accessButton != null)
                accessButton.setOnClickListener(clickListener);
            match_team_1 = (LinearLayout) v.findViewById(R.id.match_team_1);
            if (match_team_1 != null)
                match_team_1.setOnClickListener(clickListener);
            match_team_2 = (LinearLayout) v.findViewById(R.id.match_team_2);
            if (match_team_2 != null)
                match_team_2.setOnClickListener(clickListener);
            match = (RelativeLayout) v.findViewById(R.id.match);
            if (match != null)
                match.setOnClickListener(clickListener);
            stadium = (RelativeLayout) v.findViewById(R.id.stadium);
            if (stadium != null)
                stadium.setOnClickListener(clickListener);
        }
    }

    private RecyclerViewExpandableItemManager mExpandableItemManager;
    private AbstractDataProvider mProvider;
    /**
     * Single listener for every clickable view in every holder; it forwards the view to
     * onClickItemView, which reads its id.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickItemView(v);
        }
    };
    /**
     * Filled by addEventsDashobard with the nearest events; OneMinuteTickDashboard takes entries
     * out as they become ongoing.
     */
    private List<Match> nearestEvents; //only for ongoing events for dashboard
    private List<Match> all_events;
    /**
     * Adapter-level context used to read string resources while building sections and to reach the
     * input method service from the search row; holders keep their own context from the parent
     * view.
     */
    public Context context;


    public ItemAdapter(int FRAGMENT_TYPE, RecyclerViewExpandableItemManager expandableItemManager, AbstractDataProvider dataProvider, Context ctx) {
        this.FRAGMENT_TYPE = FRAGMENT_TYPE;
        mExpandableItemManager = expandableItemManager;
        mProvider = dataProvider;
        this.context = ctx;
        // Initialised empty so the tick methods can run before any list has been built.
        this.nearestEvents = new LinkedList<>();
        this.all_events = new LinkedList<>();
        setHasStableIds(true); // this is required for expandable feature.
    }

    public void setAll_events(List<Match> all_events) {
        this.all_events = all_events;
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // This method should return a stable ID for each groups.
        // Returns the ID that is already provided from the data-provider class.
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method should return a stable ID for each child items of a
        // group.
        // Returns the ID that is already provided from the data-provider class.
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * Group types map one-to-one onto view types, and any type not listed throws, so a new group
     * type needs a branch here and a layout in onCreateGroupViewHolder.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        // This method should return a view-type value of specified item.
        AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        int viewType;
        if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM;
        } else if (item.getGroupType() == Constants.BREAK) {
            viewType = Constants.BREAK;
        } else if (item.getGroupType() == Constants.EMPTY) {
            viewType = Constants.EMPTY;
        } else if (item.getGroupType() == Constants.EMPTY_ONGOING_CONTAINER) {
            viewType = Constants.EMPTY_ONGOING_CONTAINER;
        } else if (item.getGroupType() == Constants.EMPTY_FAV_CONTAINER) {
            viewType = Constants.EMPTY_FAV_CONTAINER;
        } else if (item.getGroupType() == Constants.SEARCH) {
            viewType = Constants.SEARCH;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }
        return viewType;
    }

    /**
     * Children have only types 0 (team info), 1 (place) and 2 (match). Any other type throws.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // This method should return a view-type value of specified item.
        AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        int viewType;
        if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_INFO) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_INFO;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_PLACE) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_PLACE;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_PERSON) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_PERSON;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }
        return viewType;
    }

    /**
     * Each group view type gets its own layout, but all of them use MyGroupViewHolder, built with
     * the parent's context and the shared click listener.
     */
    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                v = inflater.inflate(R.layout.header_view, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM:
                v = inflater.inflate(R.layout.matches_group_top_layout, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM:
                v = inflater.inflate(R.layout.events_group_bottom_layout, parent, false);
                break;
            case Constants.BREAK:
                v = inflater.inflate(R.layout.horizontal_break, parent, false);
                break;
            case Constants.EMPTY_ONGOING_CONTAINER:
                v = inflater.inflate(R.layout.events_group_empty_ongoing, parent, false);
                break;
            case Constants.EMPTY_FAV_CONTAINER:
                v = inflater.inflate(R.layout.events_group_empty_fav, parent, false);
                break;
            case Constants.SEARCH:
                v = inflater.inflate(R.layout.header_search, parent, false);
                break;
            case Constants.EMPTY:
                v = inflater.inflate(R.layout.empty_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
        return new MyGroupViewHolder(v, mItemOnClickListener, parent.getContext());
    }

    /**
     * Child view types map to the info, place and short match layouts, all held by
     * MyChildViewHolder.
     */
    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_INFO:
                v = inflater.inflate(R.layout.matches_child_info_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PLACE:
                v = inflater.inflate(R.layout.matches_child_place_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PERSON:
                v = inflater.inflate(R.layout.matches_child_short_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
        return new MyChildViewHolder(v, mItemOnClickListener, parent.getContext());
    }


    @Override
    public void onBindGroupViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType) {
        AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        // Break, empty-placeholder and EMPTY rows are fixed layouts with nothing to bind.
        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                this.onbBindSectionHeaderGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM:
                this.onBindItemGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM:
                this.onbBindSectionBottomGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.BREAK:
                break;
            case Constants.EMPTY_ONGOING_CONTAINER:
                break;
            case Constants.EMPTY_FAV_CONTAINER:
                break;
            case Constants.SEARCH:
                this.onbBindSearchViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.EMPTY:
                break;
            default:
                break;
        }
    }

    /**
     * Binds the search row: a clear icon, keyboard dismissal on focus loss, and a text watcher
     * that filters the event rows in place on every edit.
     */
    private void onbBindSearchViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text reaches afterTextChanged like any edit: "".split(" ") yields
                // one empty token, every name contains it, and all rows are restored.
                holder.searchTextView.setText("");
            }
        });
        holder.searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Hides the soft keyboard once the search field loses focus, using the
                    // adapter's context to reach the input method service.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.searchTextView.getWindowToken(), 0);
                }
            }
        });

        // The row's earlier watcher goes first, so a rebound row filters once per keystroke.
        TestVariable.replaceTextWatcher(holder.searchTextView, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Collapses the group opened by click before filtering starts, so its children are
                // not left open while rows change type, then forgets it by resetting to -1.
                if (LAST_EXPANDED_GROUP_POSITION != -1) {
                    if (ItemAdapter.this.isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                        mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                    }
                }
                LAST_EXPANDED_GROUP_POSITION = -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while there is text.
                if (s.length() == 0) {
                    holder.mClearEditText.setVisibility(View.GONE);
                } else {
                    holder.mClearEditText.setVisibility(View.VISIBLE);
                }
                // The query is split on single spaces into lowercase tokens. Example: "real  mad"
                // gives "real", "" and "mad"; an empty token matches every name, so extra spaces
                // do not narrow the result.
                List<String> list = new ArrayList<>(Arrays.asList(s.toString().toLowerCase().split(" ")));
                // header_position is the current section's header row, counter the matching events
                // seen since that header, and day_counter the sections that stay visible.
                int header_position = -1;
                int counter = 0;
                int day_counter = 0;
                // Starts at 1 because group 0 is the search row. Rows are hidden by switching them
                // to EMPTY (an empty layout) and restored from their original type, not removed.
                // This keeps the group count and stable ids unchanged while filtering.
                for (int i = 1; i < mProvider.getGroupCount(); i++) {
                    AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
                    if (gd.isSectionHeader()) {
                        // When a later header is reached, the previous section is settled: hidden
                        // as EMPTY if none of its events matched, otherwise restored to its
                        // original type and counted in day_counter.
                        if (header_position == -1) {
                            header_position = i;
                        } else {
                            //LOGIC FOR NO CONTENT
                            if (counter == 0) {
                                mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                                notifyItemChanged(header_position);
                            } else {
                                mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                                counter = 0;
                                notifyItemChanged(header_position);
                                //TEST IF ALL DAYS ARE VISIBLE
                                day_counter++;
                            }
                            header_position = i;
                        }
                    }
                    if (gd.isEventPart() && !gd.isBottomPart()) {
                        AbstractDataProvider.ChildData child = mProvider.getChildItem(i, 1);
                        Match event = child.getEvent();
                        boolean global_decision = true;
                        // An event matches only when every token appears in team 1's name, team
                        // 2's name or the event name, all compared in lowercase. Example: tokens
                        // "abc" and "cup" match an event whose team 1 is "ABC United" and whose
                        // name contains "Cup".
                        for (String text : list) {
                            boolean decision = false;
                            if (event.getMatch_team_1().getTeam().getName().toLowerCase().contains(text)) {
                                decision = true;
                            } else if (event.getMatch_team_2().getTeam().getName().toLowerCase().contains(text)) {
                                decision = true;
                            } else if (event.getName().toLowerCase().contains(text)) {
                                decision = true;
                            }
                            if (!decision) {
                                global_decision = false;
                                break;
                            }
                        }
                        if (global_decision) {
                            counter++;
                            // Rows i, i+1 and i+2 are the event's top, bottom and break rows, so
                            // all three are shown or hidden together.
                            mProvider.getGroupItem(i).setGroupType(mProvider.getGroupItem(i).getOriginalGroupType());
                            mProvider.getGroupItem(i + 1).setGroupType(mProvider.getGroupItem(i + 1).getOriginalGroupType());
                            mProvider.getGroupItem(i + 2).setGroupType(mProvider.getGroupItem(i + 2).getOriginalGroupType());
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                            notifyItemChanged(i + 2);
                        } else {
                            mProvider.getGroupItem(i).setGroupType(Constants.EMPTY);
                            mProvider.getGroupItem(i + 1).setGroupType(Constants.EMPTY);
                            mProvider.getGroupItem(i + 2).setGroupType(Constants.EMPTY);
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                            notifyItemChanged(i + 2);
                        }
                    }
                }
                //For last position
                if (header_position != -1) {
                    // The last section has no following header to trigger the check, so it is
                    // settled here; header_position is still -1 only when no header was found.
                    if (counter == 0) {
                        mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                        notifyItemChanged(header_position);
                    } else {
                        mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                        notifyItemChanged(header_position);
                        day_counter++;
                    }
                }
                //LOGIC IF ALL DAYS ARE GONE
                if (day_counter == 0) {
                    holder.mTextView.setVisibility(View.VISIBLE);
                    holder.mImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextView.setVisibility(View.GONE);
                    holder.mImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Bottom progress row. A missing progress object gives zero weight, empty labels and a hidden
     * second period label; otherwise mPeriod2 is shown only when isDoubleLabel is true.
     */
    private void onbBindSectionBottomGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mProgressView.setLayoutWeight(item.getProgress() != null ? item.getProgress().getProgress() : 0f);
        holder.mTimeStart.setText(item.getProgress() != null ? item.getProgress().getmTimeStart() : "");
        holder.mDateStart.setText(item.getProgress() != null ? item.getProgress().getmDateStart() : "");
        holder.mTimeEnd.setText(item.getProgress() != null ? item.getProgress().getmTimeEnd() : "");
        holder.mDateEnd.setText(item.getProgress() != null ? item.getProgress().getmDateEnd() : "");
        holder.mPeriod.setText(item.getProgress() != null ? item.getProgress().getmPeriod() : "");
        holder.mPeriod2.setText(item.getProgress() != null ? item.getProgress().getmPeriod2() : "");
        holder.mPeriod2.setVisibility(item.getProgress() != null ? (item.getProgress().isDoubleLabel() ? View.VISIBLE : View.GONE) : View.GONE);
    }

    /**
     * Top row of an event: team names, score and icons come from child 0, while child 1's Match
     * supplies the score-change flag.
     */
    private void onBindItemGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        AbstractDataProvider.ChildData matchChild = mProvider.getChildItem(groupPosition, 1);
        Match match = matchChild.getEvent();
        // The flag is cleared as soon as it is read, so the score animates on one bind only and
        // later rebinds, such as after scrolling, show it still.
        boolean isAnimate = match.isScore_change();
        if (isAnimate)
            match.setScore_change(false);

        AbstractDataProvider.ChildData teamChild = mProvider.getChildItem(groupPosition, 0);

        holder.mProgressView.setLayoutWeight(item.getProgress() != null ? item.getProgress().getProgress() : 0f);
        // Font size shrinks with name length in integer arithmetic: a 50-character name gives 24 -
        // 1200/100 = 12 and a 10-character one 22, in the scaled pixels setTextSize(float) uses; a
        // null name gives 0.
        holder.mTextView.setTextSize((float) (item.getName() != null ? (24 - item.getName().length() * 24 / 100) : 0)); //24 to basic size
        holder.mTextView.setText(item.getName());
        holder.mTextView2.setText(teamChild.getFirstMatchTeam().getTeam().getName());
        // Missing points are replaced with "-" in the model itself, so the score reads "-:-" until
        // UpdateScore stores numbers.
        if (teamChild.getFirstMatchTeam().getScore().getPoints() == null) {
            teamChild.getFirstMatchTeam().getScore().setPoints("-");
        }
        if (teamChild.getSecondMatchTeam().getScore().getPoints() == null) {
            teamChild.getSecondMatchTeam().getScore().setPoints("-");
        }
        if (isAnimate)
            TestVariable.animateChangeScore(holder.mTextView3);

        // Example: points "2" and "1" give the text "2:1".
        holder.mTextView3.setText((teamChild.getFirstMatchTeam().getScore().getPoints() == null ? "-" : teamChild.getFirstMatchTeam().getScore().getPoints()) + ":" + (teamChild.getSecondMatchTeam().getScore().getPoints() == null ? "-" : teamChild.getSecondMatchTeam().getScore().getPoints()));
        holder.mTextView4.setText(teamChild.getSecondMatchTeam().getTeam().getName());

        MyApplication.setImage(holder.country1, holder.context, teamChild.getFirstMatchTeam().getTeam().getIcon_url(), R.drawable.placeholder_person);
        MyApplication.setImage(holder.country2, holder.context, teamChild.getSecondMatchTeam().getTeam().getIcon_url(), R.drawable.placeholder_person);

        // The icons follow the group's favourite and calendar flags; a favButton click flips the
        // favourite flag and rebinds this row.
        holder.mFavButton.setImageResource(item.isFavourite() ? R.drawable.button_favourites_selected : R.drawable.button_favourites);
        holder.mCalendarButton.setImageResource(item.isCalendar() ? R.drawable.button_calendar_selected : R.drawable.button_calendar);

    }

    /**
     * Header rows show the section title and icon stored on the group item.
     */
    private void onbBindSectionHeaderGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mTextView.setText(item.getSectionString());
        holder.mImageView.setImageResource(item.getSectionDrawable());

    }

    /**
     * Dispatches on the child view type; a type not listed here binds nothing.
     */
    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        AbstractDataProvider.ChildData childItem = mProvider.getChildItem(groupPosition, childPosition);
        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_INFO:
                this.onbBindChildInfoViewHolder(holder, groupPosition, childPosition, viewType, item, childItem);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PLACE:
                this.onBindChildPlaceViewHolder(holder, groupPosition, childPosition, viewType, item, childItem);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PERSON:
                this.onbBindChildPersonViewHolder(holder, groupPosition, childPosition, viewType, item, childItem);
                break;
            default:
                break;
        }
    }

    /**
     * Match child: shows the short content, and the go arrow is dimmed to 0.3 alpha when the match
     * has no content, the same case in which onClickItemView shows a no-content message for the
     * match area.
     */
    private void onbBindChildPersonViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {

        holder.mProgressView.setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0f);
        Match match = item.getEvent();
        holder.mTextView.setText(match.getShort_content());
        holder.mImageGo.setAlpha(match.isHas_content() ? 1f : 0.3f);
    }

    /**
     * Place child: the address line is shown, and the arrow is at full opacity, only when the
     * stadium has access data that yields a non-empty address from Constants.setAddress.
     */
    private void onBindChildPlaceViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {

        holder.mProgressView.setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0f);
        Stadium stadium = item.getMapArea();
        holder.mTextView.setText(stadium.getName());
        holder.mTextView3.setText(stadium.getAccess() != null ? Constants.setAddress(stadium.getAccess().getAddress()) : "");
        holder.mTextView3.setVisibility(holder.mTextView3.getText().length() > 0 ? View.VISIBLE : View.GONE);
        holder.mImageGo.setAlpha(holder.mTextView3.getText().length() > 0 ? 1f : 0.3f);
    }

    /**
     * Team info child: each team's arrow is dimmed on its own when that team has no content, in
     * line with the per-team checks in onClickItemView.
     */
    private void onbBindChildInfoViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {

        holder.mProgressView.setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0f);
        MatchTeam match_team_1 = item.getFirstMatchTeam();
        MatchTeam match_team_2 = item.getSecondMatchTeam();
        holder.mTextView.setText(match_team_1.getTeam().getShort_content());
        holder.mTextView2.setText(match_team_2.getTeam().getShort_content());
        holder.mImageGo.setAlpha(match_team_1.getTeam().isHas_content() ? 1f : 0.3f);
        holder.mImageGo2.setAlpha(match_team_2.getTeam().isHas_content() ? 1f : 0.3f);
    }

    /**
     * Returning false stops the library from toggling groups itself; in this adapter, groups open
     * and close through handleOnClickGroupItemContainerView and are collapsed by the search
     * watcher.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Resolves the clicked view's holder to group and child positions, then picks the action by
     * the view's id; any id not listed throws.
     */
    void onClickItemView(View v) {
        final RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        final int flatPosition = vh.getAdapterPosition();

        // NO_POSITION means the holder has no current adapter position, for example while its row
        // is being removed, so the click is dropped.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // check element type
        final long expandablePosition = mExpandableItemManager.getExpandablePosition(flatPosition);
        // For a group row the child part of the packed position is NO_POSITION; for a child row
        // groupPosition is its parent group, which is why the child clicks below read children by
        // index from groupPosition.
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);
        AbstractDataProvider.GroupData item = null;

        switch (v.getId()) {
            case R.id.container:
                // click on the group view
                // touching the background of the group item -> toggle expanded/collapsed
                if (childPosition == RecyclerView.NO_POSITION) {
                    item = mProvider.getGroupItem(groupPosition);
                    boolean isBottomPart = item.isBottomPart(); // bottom view will trigger click on previous group
                    // Example: an event whose top row is group 4 has its bottom row at 5, so
                    // tapping row 5 toggles group 4, which holds the children.
                    if (isBottomPart) {
                        handleOnClickGroupItemContainerView(groupPosition - 1);
                    } else {
                        handleOnClickGroupItemContainerView(groupPosition);
                    }
                }
                break;
            case R.id.favButton:
                // The flag is toggled, the row is rebound to update the icon, and the choice is
                // stored by event id through EventIdSql.
                item = mProvider.getGroupItem(groupPosition);
                item.setFavourite(!item.isFavourite());
                mExpandableItemManager.notifyGroupItemChanged(groupPosition);
                //SQL FAVOURITES
                if (item.isFavourite()) {
                    EventIdSql.addEventId(item.getEventId());
                } else {
                    EventIdSql.removeEventById(item.getEventId());
                }
                // In the favourites section of a FRAGMENT_TYPE 0 list, unfavouriting removes the
                // event's three rows; if no favourite rows remain, the placeholder is inserted
                // where the event was.
                if (FRAGMENT_TYPE == 0 && item.isFavouritePart()) {
                    mProvider.removeEvent(groupPosition);
                    mExpandableItemManager.notifyGroupItemRangeRemoved(groupPosition, 3);
                    if (getNumberOfFavEvents() == 0) {
                        mProvider.addSectionEmpty(groupPosition, false);
                        mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 1);
                    }
                }
                break;
            case R.id.calendarButton: {
                // The calendar button sits on the group row but needs the Match, which is read
                // from child 1 of that group.
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 1);

                TestVariable.goCalendarPage(v.getContext(), child.getEvent());
                break;
            }
            case R.id.match_team_1: {
                // Child 0 holds both MatchTeams; a team's detail page opens only when the team has
                // content, otherwise a no-content message is shown.
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 0);
                final MatchTeam matchTeam = child.getFirstMatchTeam();
                if (matchTeam.getTeam().isHas_content())
                    TestVariable.goParalaxPage(v.getContext(), matchTeam.getTeam());
                else
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.TEAM_READ);
                break;
            }
            case R.id.match_team_2: {
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 0);
                final MatchTeam matchTeam = child.getSecondMatchTeam();
                if (matchTeam.getTeam().isHas_content())
                    TestVariable.goParalaxPage(v.getContext(), matchTeam.getTeam());
                else
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.TEAM_READ);
                break;
            }
            case R.id.stadium: {
                // Child 2 holds the Stadium; it gets the same content check as the team areas.
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 2);
                final Stadium stadium = child.getMapArea();
                if (stadium.isHas_content())
                    TestVariable.goParalaxPage(v.getContext(), stadium);
                else
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.STADIUM_READ);
                break;
            }
            case R.id.accessButton: {
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 2);
                final Stadium mapArea = child.getMapArea();
                // With access data present it is stored in AppSingleton and a ParallaxMapFragment
                // titled with the access name is opened; the view's context must be a MenuActivity
                // or the cast throws ClassCastException. Without access data the click does
                // nothing.
                if (mapArea.getAccess() != null) {
                    AppSingleton.getInstance().setAccessItem(mapArea.getAccess());
                    ((MenuActivity) v.getContext()).setFragmentChild(new ParallaxMapFragment(),
                            null, mapArea.getAccess().getName());
                }
                break;
            }
            case R.id.match: {
                // The Match comes from child 1 and opens only when it has content.
                final AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 1);
                final Match match = child.getEvent();
                if (match.isHas_content())
                    TestVariable.goParalaxPage(v.getContext(), match);
                else
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.MATCH_READ);
                break;
            }
            default:
                // Reached when a view wired to this listener has an id not handled above.
                throw new IllegalStateException("Unexpected click event");
        }
    }

    /**
     * Accordion toggle: an expanded group collapses; otherwise the tracked group is collapsed if
     * still expanded, this group expands and becomes the tracked one. Example: with 4 open,
     * tapping 10 collapses 4 and opens 10; tapping 10 again only collapses it.
     */
    private void handleOnClickGroupItemContainerView(int groupPosition) {

        if (mExpandableItemManager.isGroupExpanded(groupPosition)) {
            mExpandableItemManager.collapseGroup(groupPosition);
        } else {
            if (LAST_EXPANDED_GROUP_POSITION != -1) {
                if (ItemAdapter.this.isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                    mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                }
            }
            mExpandableItemManager.expandGroup(groupPosition);
            LAST_EXPANDED_GROUP_POSITION = groupPosition;
        }
    }

    /**
     * Keeps group 0, the search row in lists built by addEvents, and removes the rest; the count
     * is read before clearing so the notice covers groups 1 to count-1, for example 9 groups when
     * the count is 10.
     */
    public void clearGroupsWithoutFirst() {
        int groupCount = mProvider.getGroupCount();
        mProvider.clearAllWithoutFirst();
        mExpandableItemManager.notifyGroupItemRangeRemoved(1, groupCount - 1);
    }

    /**
     * Removes every group; the count is captured first because the provider is empty afterwards.
     */
    public void clearGroupItems() {
        int groupCount = mProvider.getGroupCount();
        mProvider.clear();
        mExpandableItemManager.notifyGroupItemRangeRemoved(0, groupCount);
    }

    /**
     * Builds the dashboard from position 0: the ongoing header, then ongoing events or a
     * placeholder, then the favourites header, then nearest favourite events before older ones or
     * a placeholder. Rows are added silently and announced in one range insert at the end.
     */
    public void addEventsDashobard(List<Match> events) {
        // nearestEvents is refreshed here so the dashboard tick can promote these events once they
        // start.
        nearestEvents.clear();
        nearestEvents.addAll(Constants.getNearestEvents(events));
        int groupPosition = 0;
        mProvider.addSectionHeader(groupPosition, R.drawable.icon_header_time, context.getResources().getString(R.string.ongoing_events));
        groupPosition++;
        if (Constants.getOngoingEvents(events).size() == 0) {
            mProvider.addSectionEmpty(groupPosition, true);
            groupPosition++;
        } else {
            for (Match event : Constants.getOngoingEvents(events)) {
                groupPosition = addEventToProvider(groupPosition, event, context, 1);
            }
        }
        mProvider.addSectionHeader(groupPosition, R.drawable.icon_header_favourites, context.getResources().getString(R.string.favourites_events));
        groupPosition++;
        // The favourites section counts both nearest and older favourites, and gets a placeholder
        // only when both are empty.
        if (Constants.getFavouriteOldEvents(events).size() + Constants.getNearestFavEvents(events).size() == 0) {
            mProvider.addSectionEmpty(groupPosition, false);
            groupPosition++;
        } else {
            for (Match event : Constants.getNearestFavEvents(events)) {
                groupPosition = addEventToProvider(groupPosition, event, context, 2);
            }
            for (Match event : Constants.getFavouriteOldEvents(events)) {
                groupPosition = addEventToProvider(groupPosition, event, context, 2);
            }
        }
        // groupPosition now equals the number of rows added. Example: one ongoing event and no
        // favourites give header 0, event rows 1 to 3, header 4 and placeholder 5, so 6 groups are
        // announced.
        mExpandableItemManager.notifyGroupItemRangeInserted(0, groupPosition);
    }

    /**
     * Builds the searchable list: a search row at 0, then for each list from
     * Constants.sortEventAndGroup a header dated from its first event, followed by its events.
     * Each insertion is announced as it is made, and every inner list must be non-empty because
     * list.get(0) is read for the header.
     */
    public void addEvents(List<Match> events) {

        List<List<Match>> listList = Constants.sortEventAndGroup(events);
        int groupPosition = 0;
        mProvider.addSearch(groupPosition);
        mExpandableItemManager.notifyGroupItemInserted(groupPosition);
        groupPosition++;
        for (List<Match> list : listList) {
            mProvider.addSectionHeader(groupPosition, R.drawable.icon_header_events, Constants.getHeaderDate(list.get(0).getDatetime_start()));
            mExpandableItemManager.notifyGroupItemInserted(groupPosition);
            groupPosition++;
            for (Match event : list) {
                groupPosition = addEventToProvider(groupPosition, event, context, 0); //normal types
                // addEventToProvider returns the position after the three rows it added, so the
                // announced range starts three back.
                mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition - 3, 3);
            }
        }
    }

    /**
     * Adds one event as three groups starting at groupPosition and returns the next free position;
     * for example, 5 gives rows 5, 6 and 7 and returns 8.
     */
    private int addEventToProvider(int groupPosition, Match event, Context context, int type) {
        // 0 -normal
        // 1 ongoing
        // 2 favourites
        if (type == 0) {
            mProvider.addEventSection(groupPosition, event, context);
        } else if (type == 1) {
            mProvider.addEventOngoingSection(groupPosition, event, context);
        } else if (type == 2) {
            mProvider.addEventFavouriteSection(groupPosition, event, context);
        }

        // The child order is relied on elsewhere: index 0 teams, 1 Match, 2 Stadium are read by
        // position in binding, clicks and UpdateScore.
        mProvider.addChildInfo(groupPosition, 0, event.getMatch_team_1(), event.getMatch_team_2());
        mProvider.addChildMatchInfo(groupPosition, 1, event);

        mProvider.addChildPlace(groupPosition, 2, event.getMap_area());
        groupPosition++;
        mProvider.addEventBottomSection(groupPosition, event, context);
        groupPosition++;
        mProvider.addBreak(groupPosition);
        groupPosition++;
        return groupPosition;
    }

    /**
     * Insertion point for a newly ongoing event: 1, just under the ongoing header, when no group
     * reports isOngoingPart, otherwise three past the last such group, so a last ongoing group at
     * 4 gives 7.
     */
    private int getLastOngoingPosition() {
        int position = 0;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.isOngoingPart()) {
                position = i;
            }
        }
        return position == 0 ? 1 : position + 3;
    }

    /**
     * Counts the groups that report isOngoingPart; callers only compare the result with zero, so
     * it serves as an emptiness test for the ongoing section.
     */
    private int getNumberOfOngoingEvents() {
        int ongoing = 0;
        int fav = 0;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.isOngoingPart()) {
                ongoing++;
            }
            if (gd.isFavouritePart()) {
                fav++;
            }
        }
        return ongoing;
    }

    /**
     * Counts the groups that report isFavouritePart; callers only compare the result with zero to
     * decide on the favourites placeholder.
     */
    private int getNumberOfFavEvents() {
        int ongoing = 0;
        int fav = 0;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.isOngoingPart()) {
                ongoing++;
            }
            if (gd.isFavouritePart()) {
                fav++;
            }
        }
        return fav;
    }

    /**
     * Delegates to the manager; used to check the tracked group before collapsing it.
     */
    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }
}

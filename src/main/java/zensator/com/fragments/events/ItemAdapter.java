/*
 * Turns an AbstractDataProvider's flat list of groups and children into an expandable RecyclerView
 * list of events. Each event occupies three consecutive groups (top part, bottom part, break), and
 * the top part carries the children: info first, then a place row if the event has a map area,
 * then one row per person. addEvents and addEventsDashobard fill the provider and then notify the
 * RecyclerViewExpandableItemManager. The bind methods read the provider back by position, and one
 * shared click listener routes container, favourite and calendar taps. The search row filters by
 * switching group types to EMPTY and back, and the minute-tick methods refresh progress and move
 * dashboard events between the ongoing and favourites sections.
 */
package zensator.com.fragments.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.LovelyView;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.gcmsql.EventIdSql;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.BaseEvent;
import zensator.com.model.Event;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.Person;

public class ItemAdapter
        extends AbstractExpandableItemAdapter<ItemAdapter.MyGroupViewHolder, ItemAdapter.MyChildViewHolder> {

    /**
     * Translates flat adapter positions into packed group/child positions, expands and collapses
     * groups, and must be told of every group range the provider gains or loses.
     */
    private RecyclerViewExpandableItemManager mExpandableItemManager;
    /**
     * Backing store for every count, id and view type this adapter reports; the builders, search
     * filter and tick methods all mutate it in place.
     */
    private AbstractDataProvider mProvider;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager linearLayoutManager;
    /**
     * Checked only in the favourite-click branch: with 0, unfavouriting a row in the favourites
     * section also removes that event from the list.
     */
    private int FRAGMENT_TYPE;
    public Context context;
    /**
     * Filled by addEventsDashobard from Constants.getNearestEvents, then drained by
     * OneMinuteTickDashboard as each event becomes ongoing, so each one is inserted only once.
     */
    private List<Event> nearestEvents;
    private List<Event> all_events;
    /**
     * Group position of the last group expanded by a tap, or -1 when none is recorded; it is reset
     * only by the search watcher, not on a collapse.
     */
    private int LAST_EXPANDED_GROUP_POSITION = -1;
    /**
     * True after a builder received a non-empty list; set false, with the provider left untouched,
     * when the list is null or empty.
     */
    public boolean IS_EVENTS_DOWNOADED = false;

    /**
     * Both lists start empty, so OneMinuteTickDashboard can run before any events arrive without
     * meeting a null list.
     */
    public ItemAdapter(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int FRAGMENT_TYPE
            , RecyclerViewExpandableItemManager expItemManager, AbstractDataProvider dataProvider, Context context) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = linearLayoutManager;
        this.FRAGMENT_TYPE = FRAGMENT_TYPE;
        this.mExpandableItemManager = expItemManager;
        this.mProvider = dataProvider;
        this.context = context;
        nearestEvents = new LinkedList<>();
        all_events = new LinkedList<>();

        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupId()/getChildId() methods appropriately.
        setHasStableIds(true);
    }

    public List<Event> getAll_events() {
        return all_events;
    }

    /**
     * Replaces the reference; the caller's list becomes the one getAll_events returns.
     */
    public void setAll_events(List<Event> all_events) {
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
        // This method need to return a stable value.
        // see: getChildId()
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Check the implementation of getGroupId() method.
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * The group type is returned unchanged as the view type. EMPTY inflates empty_layout, which is
     * how search hides groups. Any other value throws.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        // NOTE:
        // The returned value must be used in onCreateGroupViewHolder(), onBindGroupViewHolder(),
        // and onCheckCanExpandOrCollapseGroup() method.
        if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER) {
            return Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM) {
            return Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM; // event top part
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM) {
            return Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM; // event bottom part
        } else if (item.getGroupType() == Constants.BREAK) {
            return Constants.BREAK;
        } else if (item.getGroupType() == Constants.EMPTY_ONGOING_CONTAINER) {
            return Constants.EMPTY_ONGOING_CONTAINER;
        } else if (item.getGroupType() == Constants.EMPTY_FAV_CONTAINER) {
            return Constants.EMPTY_FAV_CONTAINER;
        } else if (item.getGroupType() == Constants.SEARCH) {
            return Constants.SEARCH;
        } else if (item.getGroupType() == Constants.EMPTY) {
            return Constants.EMPTY; // hidden by search
        } else {
            // A provider group type with no layout fails here rather than later in
            // onCreateGroupViewHolder.
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }
    }

    /**
     * Children have three view types: info, place, person. Any other value throws.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Child rows store their kind through the same getGroupType accessor that groups use.
        AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        // NOTE:
        // The returned value must be used in onCreateChildViewHolder(), onBindChildViewHolder(),
        // and onCheckCanExpandOrCollapseChild() method.
        if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_INFO) {
            return Constants.CHILD_ITEM_VIEW_TYPE_INFO;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_PLACE) {
            return Constants.CHILD_ITEM_VIEW_TYPE_PLACE;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_PERSON) {
            return Constants.CHILD_ITEM_VIEW_TYPE_PERSON;
        } else {
            // Only the three child kinds added by addEventToProvider have layouts.
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }
    }

    /**
     * Chooses one layout per group view type. The holder constructor looks up every id it knows,
     * so fields whose ids are absent from the chosen layout stay null, and each binder touches
     * only the fields its layout has.
     */
    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        MyGroupViewHolder vh;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        switch (viewType) {
            case Constants.EMPTY_ONGOING_CONTAINER:
                v = inflater.inflate(R.layout.events_group_empty_ongoing, parent, false);
                break;
            case Constants.EMPTY_FAV_CONTAINER:
                v = inflater.inflate(R.layout.events_group_empty_fav, parent, false);
                break;
            case Constants.SEARCH:
                v = inflater.inflate(R.layout.header_search, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM:
                v = inflater.inflate(R.layout.events_group_top_layout, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                v = inflater.inflate(R.layout.header_view, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM:
                v = inflater.inflate(R.layout.events_group_bottom_layout, parent, false);
                break;
            case Constants.BREAK:
                v = inflater.inflate(R.layout.horizontal_break, parent, false);
                break;
            case Constants.EMPTY:
                v = inflater.inflate(R.layout.empty_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        // All group holders share mItemOnClickListener, which dispatches on the tapped view's id.
        vh = new MyGroupViewHolder(v, mItemOnClickListener, parent.getContext());

        return vh;
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        MyChildViewHolder vh;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;

        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_INFO:
                v = inflater.inflate(R.layout.events_child_info_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PLACE:
                v = inflater.inflate(R.layout.events_child_place_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PERSON:
                v = inflater.inflate(R.layout.events_child_person_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        // Child holders use the same listener; onClickItemView tells group from child by the
        // packed child position.
        vh = new MyChildViewHolder(v, mItemOnClickListener, parent.getContext());

        return vh;
    }

    /**
     * Routes each view type to its binder; BREAK and EMPTY rows display nothing that depends on
     * the data, so they need no binding.
     */
    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        // group item
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        switch (viewType) {
            case Constants.EMPTY_ONGOING_CONTAINER:
                onBindEmptyEvents(holder);
                break;
            case Constants.EMPTY_FAV_CONTAINER:
                onBindEmptyEvents(holder);
                break;
            case Constants.SEARCH:
                onbBindSearchViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM:
                onBindItemGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                onbBindSectionHeaderGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM:
                onbBindSectionBottomGroupViewHolder(holder, groupPosition, viewType, item);
                break;
            case Constants.BREAK:
                break;
            case Constants.EMPTY:
                break;
        }
    }

    /**
     * Both empty placeholders open TestScheduleFragment with MenuActivity.TYPE set to 1. The cast
     * requires the row's context to be a MenuActivity.
     */
    private void onBindEmptyEvents(final MyGroupViewHolder holder) {
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt(MenuActivity.TYPE, 1);
                TestScheduleFragment f = new TestScheduleFragment();
                f.setArguments(b);
                ((MenuActivity) holder.mContainer.getContext()).setFragmentChild(f, null,
                        holder.mContainer.getContext().getResources().getString(R.string.schedule));
            }
        });
    }

    /**
     * The listeners are set on every bind, so a recycled search row always points at its current
     * holder.
     */
    private void onbBindSearchViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.searchTextView.setText("");
            }
        });

        // Losing focus hides the soft keyboard, using the holder's window token.
        holder.searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.searchTextView.getWindowToken(), 0);
                }
            }
        });

        // The row's earlier watcher goes first, so a rebound row filters once per keystroke.
        TestVariable.replaceTextWatcher(holder.searchTextView, new TextWatcher() {
            // Collapses the open group before filtering. The filter only changes group types, so
            // without this a group turned EMPTY could keep its children showing.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (LAST_EXPANDED_GROUP_POSITION != -1) {
                    if (isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                        mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                    }
                }
                LAST_EXPANDED_GROUP_POSITION = -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Group 0 is the search row placed by addEvents, so the scan starts at 1. A match is a
            // case-insensitive substring of the event name, read from child 0 (the info child) of
            // each top part. An empty query matches every name, so clearing the field restores
            // every group.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    holder.mClearEditText.setVisibility(View.GONE);
                } else {
                    holder.mClearEditText.setVisibility(View.VISIBLE);
                }
                // Example: header at 1, event A at 2-4, header at 5, event B at 6-8, and only B
                // matches. Groups 2-4 become EMPTY. At 5, counter is 0, so header 1 becomes EMPTY.
                // B sets counter to 1, the post-loop step restores header 5, and day_counter ends
                // at 1.
                String text = s.toString();
                int header_position = -1;

                int counter= 0;
                int day_counter = 0;
                AbstractDataProvider.GroupData gd;
                // The bound is re-read on each pass, but the filter only retypes groups, so the
                // count is the same throughout.
                for (int i = 1; i < mProvider.getGroupCount(); i++) {
                    gd = mProvider.getGroupItem(i);

                    // A header is settled only when the next header is reached. It is hidden as
                    // EMPTY if no event since it matched, and restored otherwise. counter resets
                    // only on restore, because on the hide path it is already 0.
                    if (gd.isSectionHeader()) {
                        if (header_position == -1) {
                            header_position = i;
                        } else {
                            if (counter == 0) {
                                mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                                notifyItemChanged(header_position);
                            } else {
                                mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                                counter = 0;
                                notifyItemChanged(header_position);
                                day_counter++;
                            }
                            header_position = i;
                        }
                    }

                    // i+1 and i+2 are the bottom part and break that addEventToProvider always
                    // places after a top part, so the three groups are hidden or restored
                    // together.
                    if (gd.isEventPart()&& !gd.isBottomPart()) {
                        AbstractDataProvider.ChildData child = mProvider.getChildItem(i, 0);
                        Event event = child.getEvent();

                        if (event.getName().toLowerCase().contains(text.toLowerCase())) {
                            counter++;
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
                // The last header has no following header to settle it, so it is settled here
                // after the loop using the same rule.
                if (counter == 0 && header_position != -1) {
                    mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                    notifyItemChanged(header_position);
                } else if (counter > 0) {
                    mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                    notifyItemChanged(header_position);
                    day_counter++;
                }
                // day_counter counts the headers restored. The search row's own text and image are
                // shown only when no day section kept a match.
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
     * Each text falls back to empty and the progress weight to 0 when the group has no progress
     * object. mPeriod2 is shown only when the progress asks for a double label.
     */
    private void onbBindSectionBottomGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mProgressView.
                setLayoutWeight(item.getProgress() != null ? item.getProgress().getProgress() : 0);
        holder.mTimeStart.setText(item.getProgress() != null ? item.getProgress().getmTimeStart() : "");
        holder.mDateStart.setText(item.getProgress() != null ? item.getProgress().getmDateStart() : "");
        holder.mTimeEnd.setText(item.getProgress() != null ? item.getProgress().getmTimeEnd() : "");
        holder.mDateEnd.setText(item.getProgress() != null ? item.getProgress().getmDateEnd() : "");
        holder.mPeriod.setText(item.getProgress() != null ? item.getProgress().getmPeriod() : "");
        holder.mPeriod2.setText(item.getProgress() != null ? item.getProgress().getmPeriod2() : "");
        holder.mPeriod2.setVisibility(item.getProgress() != null 
                ?item.getProgress().isDoubleLabel() ? View.VISIBLE : View.GONE:View.GONE);
    }

    /**
     * Fills the event's top part: the oval image with an event placeholder, the name capped at
     * three lines with an ellipsis, and the favourite and calendar icons chosen from the group's
     * flags.
     */
    private void onBindItemGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        // set image
        MyApplication.setOvalImage(holder.mImageView, holder.context,
                item.getImageUrl(), R.drawable.placeholder_event);

        // set progress and text
        holder.mProgressView.
                setLayoutWeight(item.getProgress() != null ? item.getProgress().getProgress() : 0);
        holder.mTextView.setText(item.getName());
        holder.mTextView.setMaxLines(3);
        holder.mTextView.setEllipsize(TextUtils.TruncateAt.END);
        holder.mFavButton.setImageResource(
                item.isFavourite()
                        ? R.drawable.button_favourites_selected
                        : R.drawable.button_favourites
        );
        holder.mCalendarButton.setImageResource(
                item.isCalendar() ?
                        R.drawable.button_calendar_selected :
                        R.drawable.button_calendar
        );
    }

    /**
     * Header rows show the section title and icon stored when addSectionHeader created the group.
     */
    private void onbBindSectionHeaderGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType, AbstractDataProvider.GroupData item) {
        holder.mTextView.setText(item.getSectionString());
        holder.mImageView.setImageResource(item.getSectionDrawable());
    }

    /**
     * Every group and child layout must contain R.id.container, because the listener is attached
     * to it without a null check. The progress view may be absent.
     */
    public abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout mContainer;
        public LovelyView mProgressView;

        public MyBaseViewHolder(View v, View.OnClickListener onClickListener) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mContainer.setOnClickListener(onClickListener);
            mProgressView = (LovelyView) v.findViewById(R.id.progressView);
        }
    }

    /**
     * One holder type serves all group layouts. Lookups for ids a layout lacks return null, which
     * is why the favourite and calendar listeners are attached only when those buttons exist.
     */
    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView3;
        public ImageView mImageView;
        Context context;
        public CircleImageView mChildImageView;

        public TextView mTimeStart;
        public TextView mDateStart;

        public TextView mTimeEnd;
        public TextView mDateEnd;
        public TextView mPeriod;
        public TextView mPeriod2;

        public ImageView mFavButton;
        public ImageView mCalendarButton;
        public ImageView mClearEditText;
        public EditText searchTextView;

        public MyGroupViewHolder(View v, View.OnClickListener onClickListener, Context context) {
            super(v, onClickListener);
            this.context = context;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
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

            if (mFavButton != null)
                mFavButton.setOnClickListener(onClickListener);
            if (mCalendarButton != null)
                mCalendarButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Serves the info, place and person layouts; each binder uses only the views its layout
     * provides.
     */
    public static class MyChildViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView3;
        public ImageView mImageView;
        Context context;
        public CircleImageView mChildImageView;
        public ImageView mMark;
        public ImageView mBackgroundMark;
        public View mLine;
        public ImageView mImageGo;

        public MyChildViewHolder(View v, View.OnClickListener onClickListener, Context context) {
            super(v, onClickListener);
            this.context = context;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mMark = (ImageView) v.findViewById(R.id.mark);
            mBackgroundMark = (ImageView) v.findViewById(R.id.backgroundMark);
            mLine = v.findViewById(R.id.lineView);
            mImageGo = (ImageView) v.findViewById(R.id.imageGo);
        }
    }

    /**
     * Passes both the group and the child item, because the child binders read the group's
     * progress and the event stored in child 0.
     */
    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        final AbstractDataProvider.ChildData childitem = mProvider.getChildItem(groupPosition, childPosition);

        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_INFO:
                onbBindChildInfoViewHolder(holder, groupPosition, childPosition, viewType, item, childitem);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PERSON:
                onbBindChildPersonViewHolder(holder, groupPosition, childPosition, viewType, item, childitem);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PLACE:
                onBindChildPlaceViewHolder(holder, groupPosition, childPosition, viewType, item, childitem);
                break;
        }
    }

    /**
     * Children are ordered info, optional place, then people, so the first person sits at index 2
     * when the event has a map area and at 1 otherwise. Example: a map area and three people give
     * children 0-4; the mark shows on 2 and the line on 4, the last child.
     */
    private void onbBindChildPersonViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {
        int count = mProvider.getChildCount(groupPosition);

        holder.mProgressView.
                setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0);
        Person person = item.getPerson();

        Event event = mProvider.getChildItem(groupPosition, 0).getEvent();

        holder.mLine.setVisibility(childPosition + 1 == count ? View.VISIBLE : View.INVISIBLE);
        holder.mMark.setVisibility(childPosition == (event != null && event.getMap_area() != null ? 2 : 1) ? View.VISIBLE : View.INVISIBLE);
        holder.mBackgroundMark.setVisibility(childPosition == (event != null && event.getMap_area() != null ? 2 : 1) ? View.VISIBLE : View.INVISIBLE);

        MyApplication.setImage(holder.mChildImageView, holder.context,
                person.getPhoto_url(), R.drawable.placeholder_person);
        holder.mTextView.setText(item.getPerson().getFirstname() + " " + item.getPerson().getLastname());
        holder.mTextView2.setText(Constants.getNickString(item.getPerson().getNick()));
        holder.mTextView3.setText(item.getPerson().getPost() != null ? item.getPerson().getPost() : "");

        // The go arrow is dimmed to 0.3 alpha when the person has no content page, matching the
        // click handler, which then shows a message instead.
        holder.mImageGo.setAlpha(person.isHas_content() ? 1.0f : 0.3f);
    }

    /**
     * Picks the labels by what exists: point name over area name, then area name over its
     * formatted address, and otherwise the area name with the second line hidden. With a null map
     * area, no text or image is set here.
     */
    private void onBindChildPlaceViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {
        holder.mProgressView.
                setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0);
        // set image
        MapArea mapArea = item.getMapArea();
        // The map point is read from the event in child 0, because the place child stores only the
        // area.
        MapPoint mapPoint = mProvider.getChildItem(groupPosition, 0).getEvent().getMap_point();

        if (mapArea != null) {
            MyApplication.setImage(holder.mChildImageView, holder.context,
                    mapArea.getIcon_url(), R.drawable.placeholder_place);
        }

        holder.mTextView3.setVisibility(View.VISIBLE);
        if (mapPoint != null && mapArea != null) {
            holder.mTextView.setText(mapPoint.getName() != null ? mapPoint.getName() : "");
            holder.mTextView3.setText(mapArea.getName() != null ? mapArea.getName() : "");
        } else if (mapArea != null && mapArea.getAccess() != null && mapArea.getAccess().getAddress() != null) {
            holder.mTextView.setText(mapArea.getName() != null ? mapArea.getName() : "");
            holder.mTextView3.setText(Constants.getAddress(mapArea.getAccess().getAddress()));
        } else if (mapArea != null) {
            holder.mTextView.setText(mapArea.getName() != null ? mapArea.getName() : "");
            holder.mTextView3.setVisibility(View.GONE);
        }

        // Full opacity needs the same non-empty map URL test that the place click requires before
        // it opens the map.
        holder.mImageGo.setAlpha(mapArea != null && mapArea.getMap_url() != null && mapArea.getMap_url().length() > 0 ? 1.0f : 0.3f);
    }

    /**
     * The info child always sits at index 0 and holds the event; its go arrow is dimmed when the
     * event has no content page.
     */
    private void onbBindChildInfoViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType, AbstractDataProvider.GroupData groupitem, AbstractDataProvider.ChildData item) {
        holder.mProgressView.
                setLayoutWeight(groupitem.getProgress() != null ? groupitem.getProgress().getProgress() : 0);
        BaseEvent baseEvent = item.getEvent();
        holder.mTextView.setText(baseEvent.getShort_content());
        holder.mImageGo.setAlpha(baseEvent.isHas_content() ? 1.0f : 0.3f);
        // The line under the info row shows only when the child carries no map area.
        holder.mLine.setVisibility(item.getMapArea() == null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returning false stops the library from toggling groups on a tap, so
     * handleOnClickGroupItemContainerView alone decides expansion.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // groups are expanded and collapsed only from the click handler
        return false;
    }

    /**
     * Maps the tapped view to its holder, then to a flat position and finally to a packed
     * group/child pair; a child position of -1 means a group row was tapped.
     */
    void onClickItemView(View v) {
        final RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        final int flatPosition = vh.getAdapterPosition();

        // During layout changes the holder may have no adapter position, and the tap is dropped.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        final long expandablePosition = mExpandableItemManager.getExpandablePosition(flatPosition);
        int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

        switch (v.getId()) {
            case R.id.container:
                if (childPosition == -1) {
                    AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
                    // The bottom part owns no children; they hang under the top part one group
                    // earlier, so a bottom tap expands the event it belongs to.
                    if (item.isBottomPart()) {
                        groupPosition--;
                    }
                    handleOnClickGroupItemContainerView(groupPosition);
                } else {
                    handleOnClickChildItemContainerView(groupPosition, childPosition, v.getContext(), vh.getItemViewType());
                }
                break;
            // Opens the system calendar's insert screen with the event's start and end (parsed
            // with TestVariable.sdf), title, short content, location and busy availability.
            case R.id.calendarButton:
                mProvider.getGroupItem(groupPosition);
                notifyItemChanged(groupPosition);

                try {
                    AbstractDataProvider.ChildData child = mProvider.getChildItem(groupPosition, 0);
                    Event event = child.getEvent();

                    SimpleDateFormat format = TestVariable.sdf;
                    Calendar calendarStart = Calendar.getInstance();
                    Calendar calendarEnd = Calendar.getInstance();
                    Date dateStart = format.parse(event.getDatetime_start());
                    Date dateEnd = format.parse(event.getDatetime_end());

                    calendarStart.setTime(dateStart);
                    calendarEnd.setTime(dateEnd);

                    // The location prefers the area's formatted address; otherwise it joins area
                    // and point names, e.g. "Hall A" and "Stage 2" give "Hall A, Stage 2"; with
                    // neither it stays empty.
                    String event_location = "";
                    if (event.getMap_area() != null && event.getMap_area().getAccess() != null &&
                            event.getMap_area().getAccess().getAddress() != null) {
                        event_location = Constants.getAddress(event.getMap_area().getAccess().getAddress());
                    } else if (event.getMap_area() != null && event.getMap_area().getName() != null &&
                            event.getMap_point() != null && event.getMap_point().getName() != null) {
                        event_location = event.getMap_area().getName() + ", " + event.getMap_point().getName();
                    }

                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStart.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEnd.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, event.getName())
                            .putExtra(CalendarContract.Events.DESCRIPTION, event.getShort_content())
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, event_location)
                            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                    // Any exception, including a failed date parse or no activity to take the
                    // intent, is swallowed and nothing opens.
                    v.getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
                break;
            // Flips the favourite flag, redraws the group and records the change through
            // EventIdSql by event id.
            case R.id.favButton:
                AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
                item.setFavourite(!item.isFavourite());
                mExpandableItemManager.notifyGroupItemChanged(groupPosition);

                if (item.isFavourite()) {
                    EventIdSql.addEventId(item.getEventId());
                } else {
                    EventIdSql.removeEventById(item.getEventId());
                }

                // Removing 3 groups matches the top/bottom/break triple from addEventToProvider.
                // When the last favourite goes, an empty-favourites placeholder is inserted at the
                // freed position.
                if (FRAGMENT_TYPE == 0) {
                    if (item.isFavouritePart()) {
                        mProvider.removeEvent(groupPosition);
                        mExpandableItemManager.notifyGroupItemRangeRemoved(groupPosition, 3);

                        if (getNumberOfFavEvents() == 0) {
                            mProvider.addSectionEmpty(groupPosition,false);
                            mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 1);
                        }
                    }
                }
                break;
            default:
                // The shared listener is attached only to container, favourite and calendar views,
                // so another id means a layout wired it elsewhere.
                throw new IllegalStateException("Unexpected click event");
        }
    }

    /**
     * Tapping an expanded group collapses it; otherwise the previous group is collapsed first,
     * keeping one event open. The isGroupExpanded check is needed because the field keeps its
     * value after a plain collapse.
     */
    private void handleOnClickGroupItemContainerView(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            mExpandableItemManager.collapseGroup(groupPosition);
        } else {
            if (LAST_EXPANDED_GROUP_POSITION != -1) {
                if (isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                    mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                }
            }
            mExpandableItemManager.expandGroup(groupPosition);
            LAST_EXPANDED_GROUP_POSITION = groupPosition;
        }
    }

    /**
     * Info and person rows open the parallax page when content exists and show a no-content
     * message otherwise. Place rows open the map, or an alert when the area has no map URL.
     */
    private void handleOnClickChildItemContainerView(int groupPosition, int childPosition, Context context, int viewType) {
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);


        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_INFO:
                Event event = item.getEvent();
                if (!event.isHas_content()) {
                    TestVariable.showNoContentMessage(context, ParallaxFragment.EVENT_READ);
                    break;
                }
                TestVariable.goParalaxPage(context, event);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PERSON:
                Person person = item.getPerson();
                if (!person.isHas_content()) {
                    TestVariable.showNoContentMessage(context, ParallaxFragment.PEOPLE_READ);
                    break;
                }
                TestVariable.goParalaxPage(context, person);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_PLACE:
                MapArea mapArea = item.getMapArea();

                if (mapArea != null && mapArea.getMap_url() != null && mapArea.getMap_url().length() > 0) {
                    // The area is handed over through AppSingleton; only the point id and switcher
                    // travel in the fragment's arguments.
                    AppSingleton.getInstance().setMapArea(mapArea);

                    MapFragment mapFragment = new MapFragment();
                    Bundle b = new Bundle();
                    // mappointid is -1 when the event has no map point, or when reading it throws.
                    try {
                        if (mProvider.getChildItem(groupPosition, 0).getEvent().getMap_point() != null) {
                            b.putInt("mappointid", mProvider.getChildItem(groupPosition, 0).getEvent().getMap_point().getId());
                        } else {
                            b.putInt("mappointid", -1);
                        }
                    } catch (Exception e1) {
                        b.putInt("mappointid", -1);
                    }
                    b.putBoolean("switcher", false);
                    mapFragment.setArguments(b);

                    ((MenuActivity) context).setFragmentChild(mapFragment, null,
                            context.getResources().getString(R.string.map));
                } else {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(context, Arrays.asList(R.string.lack_of_map, R.string.lack_of_map_content), R.color.error_color, R.drawable.icon_alert_info);
                    myAlertDialog.show();
                }
                break;
        }
    }

    /**
     * Keeps group 0 and drops the rest. The count is read before clearing, so the removed range is
     * right: 10 groups gives a removal of 9 starting at 1.
     */
    public void clearGroupsWithoutFirst() {
        final int groupCount = mProvider.getGroupCount();
        mProvider.clearAllWithoutFirst();
        mExpandableItemManager.notifyGroupItemRangeRemoved(1, groupCount - 1);
    }

    /**
     * The count is read before clear(); afterwards the provider would report 0 and the
     * notification would cover nothing.
     */
    public void clearGroupItems() {
        final int groupCount = mProvider.getGroupCount();
        mProvider.clear();
        mExpandableItemManager.notifyGroupItemRangeRemoved(0, groupCount);
    }

    /**
     * Builds the dashboard list: ongoing header at 0, then ongoing events or an empty-ongoing
     * placeholder, then the favourites header, then nearest favourites followed by older
     * favourites, or an empty-favourites placeholder.
     */
    public void addEventsDashobard(List<Event> eventList) {
        int groupPosition = 0;
        // On null or empty input the provider keeps whatever it already held; only the flag
        // changes.
        if (eventList == null || eventList.size() == 0) {
            IS_EVENTS_DOWNOADED = false;
            return;
        } else {
            IS_EVENTS_DOWNOADED = true;
        }

        // nearestEvents is refilled on each build, so OneMinuteTickDashboard later promotes events
        // from this list only.
        nearestEvents.clear();
        nearestEvents.addAll(Constants.getNearestEvents(eventList));

        // Add ongoing
        mProvider.addSectionHeader(groupPosition,
                R.drawable.icon_header_time,
                context.getResources().getString(R.string.ongoing_events));
        // groupPosition always names the next free slot. Example: one ongoing event and no
        // favourites give header 0, event 1-3, header 4 and placeholder 5, ending at 6.
        groupPosition++;
        if (Constants.getOngoingEvents(eventList).size() == 0) {
            mProvider.addSectionEmpty(groupPosition,true);
            groupPosition++;
        } else {
            for (Event e : Constants.getOngoingEvents(eventList)) {
                groupPosition = addEventToProvider(groupPosition, e, context, 1);
            }
        }

        // Add Favourites
        mProvider.addSectionHeader(groupPosition,
                R.drawable.icon_header_favourites,
                context.getResources().getString(R.string.favourites_events));
        groupPosition++;
        // Both favourite lists empty means a single placeholder; otherwise nearest favourites come
        // before older ones.
        if (Constants.getFavouriteOldEvents(eventList).size() + Constants.getNearestFavEvents(eventList).size() == 0) {
            mProvider.addSectionEmpty(groupPosition,false);
            groupPosition++;
        } else {
            if (Constants.getNearestFavEvents(eventList).size() != 0) {
                for (Event e : Constants.getNearestFavEvents(eventList)) {
                    groupPosition = addEventToProvider(groupPosition, e, context, 2);
                }
            }

            if (Constants.getFavouriteOldEvents(eventList).size() != 0) {
                for (Event e : Constants.getFavouriteOldEvents(eventList)) {
                    groupPosition = addEventToProvider(groupPosition, e, context, 2);
                }
            }
        }

        // Reports the whole built range as inserted at 0, then also requests a full rebind.
        mExpandableItemManager.notifyGroupItemRangeInserted(0, groupPosition);

        notifyDataSetChanged();
    }


    /**
     * Lays out the search row at 0, then a dated header per group from
     * Constants.sortEventAndGroup, each followed by its events. It then scrolls to the event whose
     * start is the most recent one in the past.
     */
    public void addEvents(List<Event> eventList) {
        int groupPosition = 0;
        int nearestPosition = 0;
        // Starting at the current epoch millis means any elapsed time since a past start is
        // smaller, so the first started event always qualifies.
        long nearestDate = System.currentTimeMillis();
        if (eventList == null || eventList.size() == 0) {
            IS_EVENTS_DOWNOADED = false;
            return;
        } else {
            IS_EVENTS_DOWNOADED = true;
        }
        List<List<Event>> list = Constants.sortEventAndGroup(eventList);
        mProvider.addSearch(groupPosition);
        groupPosition++;

        Calendar now = Calendar.getInstance();
        Date dateTimeNow = now.getTime();

        // Each header's date comes from the first event of its group.
        for (List<Event> l : list) {
            mProvider.addSectionHeader(groupPosition,
                    R.drawable.icon_header_events,
                    Constants.getHeaderDate(l.get(0).getDatetime_start()));
            groupPosition++;

            for (Event e : l) {
                groupPosition = addEventToProvider(groupPosition, e, context, 0);

                try {
                    SimpleDateFormat format = TestVariable.sdf;
                    Calendar calendarStart = Calendar.getInstance();
                    Date dateTimeStart = format.parse(e.getDatetime_start());

                    calendarStart.setTime(dateTimeStart);

                    dateTimeStart = calendarStart.getTime();
                    // Only events that have already started are considered, and a smaller gap
                    // since the start wins.
                    if (dateTimeNow.getTime() > dateTimeStart.getTime() &&
                            (dateTimeNow.getTime() - dateTimeStart.getTime()) < nearestDate) {
                        nearestDate = dateTimeNow.getTime() - dateTimeStart.getTime();
                        // Records the position after the event's break. Example: search 0, header
                        // 1, A at 2-4, B at 5-7; if B wins, nearestPosition is 8.
                        nearestPosition = groupPosition;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }

        mExpandableItemManager.notifyGroupItemRangeInserted(0, groupPosition);

        // Subtracting 3 steps back over the break, bottom part and top part to the winning event's
        // first group, e.g. 8 becomes 5.
        final int scrollPosition = nearestPosition - 3;

        // Posted so the scroll runs after the inserts are handled and the view's height can be
        // read.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Converts 134 dp to pixels and halves it. At densityDpi 320 this is 134 px, so
                // with a height of 1000 the offset is 366 and the row's top lands 134 px above the
                // vertical centre.
                float px = (134 * (context.getResources().getDisplayMetrics().densityDpi / 160.0f) / 2);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition,
                        (int) (recyclerView.getHeight() / 2 - px));
            }
        });
    }

    /**
     * The parameter shadows the field: 0 adds a plain event top part, 1 an ongoing one, 2 a
     * favourite one, and other values skip the top-part call. Children go to the top part as info
     * 0, place 1 if a map area exists, then people; e.getPeople() must not be null. The result is
     * always the input plus 3.
     */
    private int addEventToProvider(int groupPosition, Event e, Context context, int FRAGMENT_TYPE) {
        if (FRAGMENT_TYPE == 0) {
            mProvider.addEventSection(groupPosition, e, context);
        } else if (FRAGMENT_TYPE == 1) {
            mProvider.addEventOngoingSection(groupPosition, e, context);
        } else if (FRAGMENT_TYPE == 2) {
            mProvider.addEventFavouriteSection(groupPosition, e, context);
        }
        int child = 0;
        mProvider.addChildInfo(groupPosition, child, e);
        child++;
        if (e.getMap_area() != null) {
            mProvider.addChildPlace(groupPosition, child, e.getMap_area());
            child++;
        }
        for (Person p : e.getPeople()) {
            mProvider.addChildPerson(groupPosition, child, p);
            child++;
        }
        // The bottom part and break follow the top part, forming the triple that removal, search
        // and the 3-group notifications rely on.
        groupPosition++;
        mProvider.addEventBottomSection(groupPosition, e, context);
        groupPosition++;
        mProvider.addBreak(groupPosition);
        groupPosition++;

        return groupPosition;
    }

    /**
     * Recomputes progress for every event-part group from its start and end, then refreshes each
     * one.
     */
    public void OneMinuteTick(Context context) {
        notifyDataSetChanged();
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            if (mProvider.getGroupItem(i).isEventPart()) {
                mProvider.getGroupItem(i).setProgress(Constants.getProgress(
                        mProvider.getGroupItem(i).getDatetimeStart(),
                        mProvider.getGroupItem(i).getDatetimeEnd(),
                        context));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * After the progress refresh, inserts newly ongoing events directly under the ongoing header
     * at 1, then moves finished or started events between sections.
     */
    public void OneMinuteTickDashboard(Context context) {
        OneMinuteTick(context);
        // Iterates a copy, because each promoted event is removed from nearestEvents inside the
        // loop.
        List<Event> ongoingEvents = new LinkedList<>(Constants.getOngoingEvents(nearestEvents));

        for (Event e : ongoingEvents) {
            addEventToProvider(1, e, context, 1);
            mExpandableItemManager.notifyGroupItemRangeInserted(1, 3);
            nearestEvents.remove(e);
        }

        AbstractDataProvider.GroupData gd;
        // After a removal, i-- re-examines the slot, which now holds the group that followed the
        // removed triple.
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            gd = mProvider.getGroupItem(i);
            if (gd.isEventPart() && !gd.isBottomPart()) {
                AbstractDataProvider.ChildData child = mProvider.getChildItem(i, 0);
                Event event = child.getEvent();
                // An ongoing event that has ended leaves the ongoing section; if it is a
                // favourite, it is appended at the end under favourites.
                if (gd.isOngoingPart() && !Constants.checkEventIsOngoing(event)) {
                    mProvider.removeEvent(i);
                    mExpandableItemManager.notifyGroupItemRangeRemoved(i, 3);
                    i--;
                    if (gd.isFavourite()) {
                        int groupPosition = mProvider.getGroupCount();
                        addEventToProvider(groupPosition, event, context, 2);
                        mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 3);
                    }
                }
                // A favourites-section event that is now ongoing is dropped there; it is expected
                // to have entered the ongoing section through nearestEvents.
                if (gd.isFavouritePart() && Constants.checkEventIsOngoing(event)) {
                    mProvider.removeEvent(i);
                    mExpandableItemManager.notifyGroupItemRangeRemoved(i, 3);
                    i--;
                }
            }
        }

        // Placeholders are reconciled after the moves, so one appears when a section is empty and
        // goes away once an event exists.
        if (getNumberOfOngoingEvents() == 0)
            addEmptyOngoingContainer();
        else
            removeEmptyOngoingContainer();


        if (getNumberOfFavEvents() == 0)
            addEmptyFavContainer();
        else
            removeEmptyFavContainer();


    }

    /**
     * Removes only the first EMPTY_FAV_CONTAINER group found. The add path never creates a second
     * one.
     */
    private void removeEmptyFavContainer() {
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType()==Constants.EMPTY_FAV_CONTAINER){
                mProvider.removeGroup(i);
                mExpandableItemManager.notifyGroupItemRangeRemoved(i,1);
                break;
            }
        }
    }

    /**
     * Appends the favourites placeholder at the end only if none exists, because favourites are
     * the last section.
     */
    private void addEmptyFavContainer() {
        boolean decision=false;
        for (int i=0;i<mProvider.getGroupCount();i++){
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType()==Constants.EMPTY_FAV_CONTAINER){
                decision=true;
                break;
            }
        }

        if (!decision){
            int groupPosition = mProvider.getGroupCount();
            mProvider.addSectionEmpty(groupPosition,false);
            mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 1);
        }
    }

    /**
     * Removes the first ongoing placeholder found.
     */
    private void removeEmptyOngoingContainer() {
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType()==Constants.EMPTY_ONGOING_CONTAINER){
                mProvider.removeGroup(i);
                mExpandableItemManager.notifyGroupItemRangeRemoved(i,1);
                break;
            }
        }
    }

    /**
     * Inserts at 1, directly under the ongoing header, only when no ongoing placeholder exists
     * yet.
     */
    private void addEmptyOngoingContainer(){
        boolean decision=false;
        for (int i=0;i<mProvider.getGroupCount();i++){
            AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);
            if (gd.getGroupType()==Constants.EMPTY_ONGOING_CONTAINER){
                decision=true;
                break;
            }
        }

        if (!decision){
            int groupPosition = 1;
            mProvider.addSectionEmpty(groupPosition,true);
            mExpandableItemManager.notifyGroupItemRangeInserted(groupPosition, 1);
        }
    }

    /**
     * Counts groups the provider flags as ongoing-section parts; callers compare the result only
     * with 0.
     */
    private int getNumberOfOngoingEvents() {
        int ongoing = 0;
        int fav = 0;
        AbstractDataProvider.GroupData gd;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            gd = mProvider.getGroupItem(i);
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
     * Counts groups flagged as favourites-section parts; callers compare the result only with 0.
     */
    private int getNumberOfFavEvents() {
        int ongoing = 0;
        int fav = 0;
        AbstractDataProvider.GroupData gd;
        for (int i = 0; i < mProvider.getGroupCount(); i++) {
            gd = mProvider.getGroupItem(i);
            if (gd.isOngoingPart()) {
                ongoing++;
            }
            if (gd.isFavouritePart()) {
                fav++;
            }
        }
        return fav;
    }


    private interface Expandable extends ExpandableItemConstants {
    }

    /**
     * A packed position stores a group index and child index in one long, the form the expandable
     * manager uses.
     */
    private static long getPackedPositionForGroup(int groupPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition);
    }

    private static long getPackedPositionForChild(int groupPosition, int childPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, childPosition);
    }

    private int getGroupItemFlatPosition(int groupPosition) {
        final long packedPosition = getPackedPositionForGroup(groupPosition);
        return getFlatPosition(packedPosition);
    }

    private int getChildItemFlatPosition(int groupPosition, int childPosition) {
        final long packedPosition = getPackedPositionForChild(groupPosition, childPosition);
        return getFlatPosition(packedPosition);
    }

    /**
     * Converts a packed position to the flat adapter position, which depends on which groups are
     * expanded.
     */
    private int getFlatPosition(long packedPosition) {
        return mExpandableItemManager.getFlatPosition(packedPosition);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }


    /**
     * A single listener instance serves every holder; onClickItemView tells taps apart by view id
     * and packed position.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickItemView(v);
        }
    };
}

/*
 * Shows an expandable, searchable list of guests grouped by rank in a RecyclerView. addData turns
 * a list of people into flat groups in the data provider: a search row, then for each rank a
 * header, and for each person a person row followed by a break row. The person's info and events
 * are its children. The search row's text watcher walks those groups and switches their types
 * between the original value and EMPTY. Group clicks go through one shared listener that keeps at
 * most one group expanded, tracked by LAST_EXPANDED_GROUP_POSITION. clearGroupItems must run
 * before addData is called again, or the new groups are appended after the old ones.
 */
package zensator.com.fragments.guests;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.model.BaseEvent;
import zensator.com.model.PersonEvents;

/**
 * Expandable list of guests. Group 0 is a search row, and each rank section is a header followed
 * by one row per person (children: info plus events) and a break row. A group's type picks its
 * layout; the filter sets type EMPTY to hide a row.
 */
public class ItemAdapter
        extends AbstractExpandableItemAdapter<ItemAdapter.MyGroupViewHolder, ItemAdapter.MyChildViewHolder> {
    private static final String TAG = "MyExpandableItemAdapter";

    // NOTE: Make accessible with short name
    private interface Expandable extends ExpandableItemConstants {
    }

    /**
     * Holds every group and child row. The search filter changes group types in place here, and
     * the view type methods read them back, so the filter's result lives in this provider.
     */
    private AbstractDataProvider mProvider;
    private RecyclerViewExpandableItemManager mExpandableItemManager;
    /**
     * One listener shared by every view holder; it sends each container click to onClickItemView.
     */
    private View.OnClickListener mItemOnClickListener;
    /**
     * Group position of the last group expanded by a click, or -1 when none is recorded. The
     * accordion logic and the search watcher both collapse it.
     */
    private int LAST_EXPANDED_GROUP_POSITION = -1;
    /**
     * Set to true by addData and never reset in this class.
     */
    public boolean IS_DATA_DOWNOADED = false;

    /**
     * The listener is built before the fields are stored, but it only calls onClickItemView at
     * click time, when both fields are set.
     */
    public ItemAdapter(RecyclerViewExpandableItemManager expandableItemManager, AbstractDataProvider dataProvider) {
        mItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemView(v);
            }
        };

        mExpandableItemManager = expandableItemManager;
        mProvider = dataProvider;

        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupItemId()/getChildItemId() methods appropriately.
        setHasStableIds(true);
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
        // This method need to return unique value within all group items.
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return unique value within the group.
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * View type is the group type as it stands, not the original one. Hidden rows report EMPTY,
     * and any other type throws.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        int viewType;

        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM;
        } else if (item.getGroupType() == Constants.BREAK) {
            viewType = Constants.BREAK;
        } else if (item.getGroupType() == Constants.EMPTY) {
            viewType = Constants.EMPTY;
        } else if (item.getGroupType() == Constants.SEARCH) {
            viewType = Constants.SEARCH;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }

        return viewType;
    }

    /**
     * Child types are the person info row and an event row; any other value throws.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        int viewType;

        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (2) (= " + item.getGroupType() + ")");
        }

        return viewType;
    }

    /**
     * Every layout inflated here must contain a FrameLayout with id container, because
     * MyBaseViewHolder attaches the click listener to it.
     */
    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View v;

        // Inflate the layout according to the view type
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                v = inflater.inflate(R.layout.header_view, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM:
                v = inflater.inflate(R.layout.people_group_top_layout, parent, false);
                break;

            case Constants.BREAK:
                v = inflater.inflate(R.layout.horizontal_break, parent, false);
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

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View v;

        // Inflate the layout according to the view type
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO:
                v = inflater.inflate(R.layout.people_child_info_layout, parent, false);
                break;

            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE:
                v = inflater.inflate(R.layout.events_child_event_layout, parent, false);
                break;

            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        return new MyChildViewHolder(v, mItemOnClickListener, parent.getContext());
    }

    @Override
    public void onBindGroupViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType) {
        // Every group row is made clickable on each bind, including the break and hidden rows,
        // whose own binding does nothing.
        holder.itemView.setClickable(true);

        // Break rows and hidden rows show nothing that depends on data.
        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                onbBindSectionHeaderGroupViewHolder(holder, groupPosition, viewType);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM:
                onBindItemGroupGuestsViewHolder(holder, groupPosition, viewType);
                break;
            case Constants.SEARCH:
                onbBindSearchViewHolder(holder, groupPosition, viewType);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the search field. The filter only switches group types between their original value
     * and EMPTY, so no rows are added or removed and group positions stay fixed.
     */
    private void onbBindSearchViewHolder(final MyGroupViewHolder holder, final int groupPosition, final int viewType) {

        // Emptying the field fires the text watcher with an empty query, which shows every row
        // again and hides this button.
        holder.mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.searchTextView.setText("");
            }
        });

        // The keyboard is hidden when the search field loses focus, for example when the user
        // touches a list row.
        holder.searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) holder.searchTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.searchTextView.getWindowToken(), 0);
                }
            }
        });


        // The row's earlier watcher goes first, so a rebound row filters once per keystroke.
        TestVariable.replaceTextWatcher(holder.searchTextView, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Collapses the group that is open before filtering starts. The group may become
                // EMPTY, and its children would otherwise stay open under a hidden row. The
                // position is cleared either way.
                if (LAST_EXPANDED_GROUP_POSITION != -1 && isGroupExpanded(LAST_EXPANDED_GROUP_POSITION))
                    mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                LAST_EXPANDED_GROUP_POSITION = -1;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }



            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.length() == 0) {
                    holder.mClearEditText.setVisibility(View.GONE);
                } else {
                    holder.mClearEditText.setVisibility(View.VISIBLE);
                }
                // Names are compared in lower case, so the query is lowered too
                List<String> list = new ArrayList<String>(Arrays.asList(s.toString().toLowerCase().split(" ")));
                AbstractDataProvider.GroupData gd;

                // header_position is the index of the section header being counted, counter is the
                // number of matching people since it, and matchedSectionCount is the number of
                // sections with at least one match. An empty query splits into one empty word that
                // every name contains, so clearing the field shows every row again. The query
                // "an ko" keeps only people where both words are found in the first name, last name
                // or nick.
                int header_position = -1;
                int counter = 0;
                int matchedSectionCount = 0;

                // Hide people that don't match every word and section headers left without people
                for (int i = 1; i < mProvider.getGroupCount(); i++) {
                    gd = mProvider.getGroupItem(i);

                    // A new header closes the previous section: that header is hidden if none of
                    // its people matched, otherwise its original type is restored and it counts as
                    // a matched section. On the first header there is no previous section, so it
                    // is only recorded.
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

                                matchedSectionCount++;
                            }
                            header_position = i;
                        }
                    }

                    // The original type is tested, not the current one, so people hidden by an
                    // earlier query are checked again and can reappear.
                    if (gd.getOriginalGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM) {

                        PersonEvents personEvents = gd.getPersonEvents();

                        boolean global_decision = true;
                        // A person matches only if every word is found in at least one field. The
                        // first word that is found nowhere rejects the person and stops the loop.
                        for (String text : list) {
                            boolean decision = false;

                            if (personEvents.getFirstname().toLowerCase().contains(text)) {
                                decision = true;
                            } else if (personEvents.getLastname().toLowerCase().contains(text)) {
                                decision = true;
                            } else if (personEvents.getNick() != null && personEvents.getNick().toLowerCase().contains(text)) {
                                decision = true;
                            }
                            if (!decision) {
                                global_decision = false;
                                break;
                            }
                        }

                        // The group at i + 1 is the break row that addData places after each
                        // person, so it is shown or hidden together with the person.
                        if (global_decision) {
                            counter++;
                            mProvider.getGroupItem(i).setGroupType(mProvider.getGroupItem(i).getOriginalGroupType());
                            mProvider.getGroupItem(i + 1).setGroupType(mProvider.getGroupItem(i + 1).getOriginalGroupType());
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                        } else {
                            mProvider.getGroupItem(i).setGroupType(Constants.EMPTY);
                            mProvider.getGroupItem(i + 1).setGroupType(Constants.EMPTY);
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                        }
                    }
                }

                // Closes the last section, which no following header closed. Trace with groups 0
                // search, 1 header A, 2 person p1, 3 break, 4 person p2, 5 break, 6 header B, 7
                // person p3, 8 break, where only p1 matches: header 6 restores header 1 and counts
                // one section. After the loop counter is 0, so header 6 is hidden and
                // matchedSectionCount stays 1. When no header exists, header_position is -1 and
                // counter is 0, so neither branch runs.
                if (counter == 0 && header_position != -1) {

                    mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                    notifyItemChanged(header_position);

                } else if (counter > 0) {
                    mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                    notifyItemChanged(header_position);

                    matchedSectionCount++;
                }



                // When no section has a match, the search row's own text and image views are
                // shown; otherwise they are hidden.
                if (matchedSectionCount == 0)
                {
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
     * Fills the header title and icon from the values addData stored with the section.
     */
    private void onbBindSectionHeaderGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, final int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        holder.mTextView.setText(item.getSectionString());
        holder.mImageView.setImageResource(item.getSectionDrawable());
    }

    /**
     * Every text view is set on each bind, including an empty string for a missing nick or post,
     * so a recycled row never keeps another person's text.
     */
    private void onBindItemGroupGuestsViewHolder(final MyGroupViewHolder holder, final int groupPosition, final int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        final PersonEvents personEvents = item.getPersonEvents();

        MyApplication.setImage(holder.mChildImageView, holder.context, personEvents.getPhoto_url(), R.drawable.placeholder_person);

        holder.mTextView.setText(personEvents.getFirstname() + " " + personEvents.getLastname());

        // The nick appears in parentheses only when it is non-null and non-empty.
        if (personEvents.getNick() != null && personEvents.getNick().length() != 0)
            holder.mTextView2.setText("(" + personEvents.getNick() + ")");
        else   holder.mTextView2.setText("");

        holder.mTextView3.setText(personEvents.getPost() != null ? personEvents.getPost():"");
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        switch (viewType) {

            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO:
                onbBindChildInfoGuestsViewHolder(holder, groupPosition, childPosition, viewType);
                break;

            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE:
                onbBindChildPlaceGuestsViewHolder(holder, groupPosition, childPosition, viewType);
                break;
            default:
                break;

        }
    }

    /**
     * Binds one event row: the icon, the name, the reformatted start time, and a click that opens
     * the event only when it has content.
     */
    private void onbBindChildPlaceGuestsViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        final BaseEvent baseEvent = item.getBaseEvent();

        Glide.with(holder.context)
                .load(baseEvent.getIcon_url())
                .placeholder(R.drawable.placeholder_place)
                .into(holder.mChildImageView);

        holder.mTextView.setText(baseEvent.getName());
        try {
            // The start text is parsed with the shared format and printed again as full weekday,
            // dd.MM.yyyy and HH:mm in the device locale. A null or unparsable value throws, and
            // the catch leaves the time blank.
            SimpleDateFormat df = TestVariable.sdf;
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(df.parse(baseEvent.getDatetime_start()));
            Date dateTimeStart = calendarStart.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm", Locale.getDefault());
            String time = sdf.format(dateTimeStart);

            holder.mTextView2.setText(time);
        } catch (Exception e) {
            holder.mTextView2.setText("");
        }

        holder.mClickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!baseEvent.isHas_content())
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.EVENT_READ);
                else
                    TestVariable.goParalaxPage(v.getContext(), baseEvent);
            }
        });
        // The go icon is dimmed to 30% opacity when there is no content, matching the click that
        // then shows a message instead of opening a page.
        holder.mImageGo.setAlpha(baseEvent.isHas_content() ? 1.0f : 0.3f);
    }

    /**
     * Binds the person's info row. The short content text is shown, and the click opens the
     * person's page only when has_content is true.
     */
    private void onbBindChildInfoGuestsViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        final PersonEvents person = item.getPersonEvents();

        holder.mTextView.setText(person.getShort_content());

        holder.mClickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!person.isHas_content())
                    TestVariable.showNoContentMessage(v.getContext(), ParallaxFragment.PEOPLE_READ);
                else
                    TestVariable.goParalaxPage(v.getContext(), person);
            }
        });

        holder.mImageGo.setAlpha(person.isHas_content() ? 1.0f : 0.3f);
    }

    /**
     * Returning false stops the library from expanding groups on its own. Expansion happens only
     * through handleOnClickGroupItemContainerView.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Turns a clicked view's adapter position into group and child positions through the
     * expandable manager. A child position of NO_POSITION means a group row was clicked.
     */
    void onClickItemView(View v) {
        RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);

        final int flatPosition = vh.getAdapterPosition();

        // NO_POSITION is returned while the holder is not bound to a current position, for example
        // during a layout change; the click is then ignored.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        final long expandablePosition = mExpandableItemManager.getExpandablePosition(flatPosition);
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

        // Only the container view carries this listener, so any other id would mean an unexpected
        // source and throws.
        switch (v.getId()) {
            case R.id.container: {
                if (childPosition == RecyclerView.NO_POSITION) {
                    handleOnClickGroupItemContainerView(groupPosition);
                } else {
                    handleOnClickChildItemContainerView(groupPosition, childPosition);
                }
                break;
            }
            default:
                throw new IllegalStateException("Unexpected click event");
        }
    }

    /**
     * One holder type serves every group layout. A view missing from the inflated layout is left
     * null, so each bind method touches only the views its own layout has.
     */
    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView3;
        public ImageView mImageView;
        public CircleImageView mChildImageView;
        public EditText searchTextView;
        public ImageView mClearEditText;

        Context context;

        public MyGroupViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            context = ctx;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mClearEditText = (ImageView) v.findViewById(R.id.clearEditText);
            searchTextView = (EditText) v.findViewById(R.id.searchEditText);
        }
    }

    /**
     * Holder for both child layouts. mClickContainer and mImageGo get their own listeners and
     * alpha in the bind methods.
     */
    public static class MyChildViewHolder extends MyBaseViewHolder {
        public FrameLayout mClickContainer;
        public TextView mTextView;
        public TextView mTextView2;
        public CircleImageView mChildImageView;
        public ImageView mImageGo;
        Context context;

        public MyChildViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            context = ctx;
            mClickContainer = (FrameLayout) v.findViewById(R.id.clickcontainer);
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mImageGo = (ImageView) v.findViewById(R.id.imageGo);
        }
    }

    /**
     * findViewById returns null when a layout has no container, and setOnClickListener on that
     * null throws.
     */
    public abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout mContainer;

        public MyBaseViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mContainer.setOnClickListener(clickListener);
        }
    }

    /**
     * Keeps at most one group open: clicking an open group collapses it, and opening another group
     * first collapses the recorded one. When a group is collapsed by its own click, the recorded
     * position is left as it is. The isGroupExpanded check later skips collapsing it again.
     */
    private void handleOnClickGroupItemContainerView(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            mExpandableItemManager.collapseGroup(groupPosition);
        } else {
            if (LAST_EXPANDED_GROUP_POSITION != -1 && isGroupExpanded(LAST_EXPANDED_GROUP_POSITION))
                mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
            mExpandableItemManager.expandGroup(groupPosition);
            LAST_EXPANDED_GROUP_POSITION = groupPosition;
        }
    }

    private void handleOnClickChildItemContainerView(int groupPosition, int childPosition) {
    }

    private static long getPackedPositionForGroup(int groupPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition);
    }

    private static long getPackedPositionForChild(int groupPosition, int childPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, childPosition);
    }

    /**
     * These helpers convert group or child positions into flat adapter positions through the
     * expandable manager.
     */
    private int getGroupItemFlatPosition(int groupPosition) {
        long packedPosition = getPackedPositionForGroup(groupPosition);
        return getFlatPosition(packedPosition);
    }

    private int getChildItemFlatPosition(int groupPosition, int childPosition) {
        long packedPosition = getPackedPositionForChild(groupPosition, childPosition);
        return getFlatPosition(packedPosition);
    }

    private int getFlatPosition(long packedPosition) {
        return mExpandableItemManager.getFlatPosition(packedPosition);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }

    /**
     * Builds the flat group list. With one rank of two people, the first having two events, the
     * groups are: 0 search, 1 header, 2 person (child 0 info, children 1 and 2 events), 3 break, 4
     * person, 5 break. group then ends at 6, which is the count reported as inserted.
     */
    public void addData(List<PersonEvents> people) {
        IS_DATA_DOWNOADED = true;
        final List<List<PersonEvents>> rankGroups = Constants.groupPeople(people);

        int group = 0;
        mProvider.addSearch(group);
        group++;

        for (int i = 0; i < rankGroups.size(); i++) {

            // The section title comes from the first person of the rank, so each rank list
            // returned by groupPeople must be non-empty.
            mProvider.addSectionHeader(group, R.drawable.icon_header_people, rankGroups.get(i).get(0).getRank().getName());
            group++;

            for (int j = 0; j < rankGroups.get(i).size(); j++) {
                // Child numbering restarts at 0 for each person. The info row is child 0, and
                // event k is child 1 + k.
                int child = 0;

                mProvider.addGuestSection(group, rankGroups.get(i).get(j));
                mProvider.addGuestInfo(rankGroups.get(i).get(j), group, child);
                child++;

                for (int k = 0; k < rankGroups.get(i).get(j).getEvents().size(); k++) {
                    mProvider.addGuestEvent(rankGroups.get(i).get(j).getEvents().get(k), group, child + k);
                }

                group++;
                // The break's position is the one after the person, which the search filter relies
                // on when it treats i + 1 as the person's break row.
                mProvider.addBreak(group);
                group++;
            }
        }

        mExpandableItemManager.notifyGroupItemRangeInserted(0, group);


        // A full data-set change is signalled after the range insert, so every row is bound again
        // from the new types.
        notifyDataSetChanged();
    }

    public void clearGroupItems() {
        // The count is read before clear so the removal range covers every old row. Reading it
        // afterwards would give 0.
        final int groupCount = mProvider.getGroupCount();

        mProvider.clear();

        mExpandableItemManager.notifyGroupItemRangeRemoved(0, groupCount);
    }
}

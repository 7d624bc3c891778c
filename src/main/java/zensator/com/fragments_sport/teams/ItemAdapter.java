/*
 * Shows teams in an expandable list made of a search row, section headers, team groups separated
 * by break rows, and, under each team, an info row followed by its matches. addData lays the
 * groups out in the shared provider. The view-type methods map each group's stored type to a
 * layout, and the bind methods fill rows from the provider's TeamMatches and Match objects. Typing
 * in the search row rewrites group types in that same provider: teams that do not match, their
 * breaks and any headers left without teams become EMPTY rows, and they get their original types
 * back once they match again. Clicks on a row's container go through onClickItemView, which
 * expands one team at a time or opens a team or match page.
 */
package zensator.com.fragments_sport.teams;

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

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.TeamMatches;

/**
 * Holds no row data itself; every count, id and view type is read from mProvider at call time, and
 * the search filter changes that provider's group types in place.
 */
class ItemAdapter
        extends AbstractExpandableItemAdapter<ItemAdapter.MyGroupViewHolder, ItemAdapter.MyChildViewHolder> {

    /**
     * Drives expand and collapse, and turns flat adapter positions into packed group and child
     * positions in onClickItemView.
     */
    private RecyclerViewExpandableItemManager mExpandableItemManager;
    private AbstractDataProvider mProvider;
    /**
     * A single listener instance is passed to every holder's container, so all row clicks end in
     * onClickItemView.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickItemView(v);
        }
    };
    /**
     * Group last expanded by a click, or -1 when none is expanded. The click handler uses it to
     * keep one team open, and the search watcher uses it to collapse that team before filtering.
     */
    private int LAST_EXPANDED_GROUP_POSITION = -1;


    /**
     * Every inflated layout must contain R.id.container, because it is cast and given the click
     * listener unconditionally; a layout without that id would fail here.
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
     * One holder type serves all five group layouts. Fields whose id is missing from the inflated
     * layout stay null, so each bind step may touch only the fields its own layout has.
     */
    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
        public CircleImageView mChildImageView;
        /**
         * Used by the team bind step when loading the team icon.
         */
        Context context;
        public ImageView mClearEditText;
        public EditText searchTextView;

        public MyGroupViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            context = ctx;
            mTextView = (TextView) v.findViewById(R.id.text1);
            mImageView = (ImageView) v.findViewById(R.id.image);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mClearEditText = (ImageView) v.findViewById(R.id.clearEditText);
            searchTextView = (EditText) v.findViewById(R.id.searchEditText);

        }
    }

    /**
     * Serves both the info layout and the match layout, with the same rule that fields missing
     * from a layout stay null.
     */
    public static class MyChildViewHolder extends MyBaseViewHolder {
        public FrameLayout mClickContainer;
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView3;
        public TextView mTextView4;
        public TextView mTextView5;


        public CircleImageView mChildImageView;

        public ImageView mImageGo;
        Context context;
        public ImageView mMark;
        public ImageView mMarkBackground;
        public View blackBackground;

        public MyChildViewHolder(View v, View.OnClickListener clickListener, Context ctx) {
            super(v, clickListener);
            context = ctx;
            mClickContainer = (FrameLayout) v.findViewById(R.id.clickcontainer);
            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);
            mTextView4 = (TextView) v.findViewById(R.id.text4);
            mTextView5 = (TextView) v.findViewById(R.id.text5);
            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);
            mImageGo = (ImageView) v.findViewById(R.id.imageGo);
            mMark = (ImageView) v.findViewById(R.id.mark);
            mMarkBackground = (ImageView) v.findViewById(R.id.markBackground);
            blackBackground = v.findViewById(R.id.blackBackground);
        }
    }

    /**
     * Both arguments are kept for the adapter's whole lifetime; nothing is read from the provider
     * until the list asks for counts, ids or rows.
     */
    public ItemAdapter(RecyclerViewExpandableItemManager expandableItemManager, AbstractDataProvider dataProvider) {

        mExpandableItemManager = expandableItemManager;
        mProvider = dataProvider;


        setHasStableIds(true); // this is required for expandable feature.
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
        // This method need to return a unique value within the group
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return a unique value within the child
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * The view type is the group type itself. Only the header, team, break, search and empty
     * types are accepted, and onCreateGroupViewHolder must cover the same set.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);

        if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER) {
            return Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM) {
            return Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM;
        } else if (item.getGroupType() == Constants.EMPTY) {
            return Constants.EMPTY;
        } else if (item.getGroupType() == Constants.SEARCH) {
            return Constants.SEARCH;
        } else if (item.getGroupType() == Constants.BREAK) {
            return Constants.BREAK;
        }
        // Any other stored group type fails here, during layout.
        throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");

    }

    /**
     * Child rows use one type for team info and another for a match.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Child data carries its kind in getGroupType as well; addData places the info row at
        // child 0 and the matches after it.
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

        if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO) {
            return Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE) {
            return Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE;
        }
        throw new IllegalStateException("Unexpected viewType - item.getGroupType() (2) (= " + item.getGroupType() + ")");

    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v;

        switch (viewType) {
            case Constants.BREAK:
                v = inflater.inflate(R.layout.horizontal_break, parent, false);
                break;
            case Constants.SEARCH:
                v = inflater.inflate(R.layout.header_search, parent, false);
                break;
            case Constants.EMPTY:
                v = inflater.inflate(R.layout.empty_layout, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                v = inflater.inflate(R.layout.header_view, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM:
                v = inflater.inflate(R.layout.teams_group_top_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        // Break, empty and search rows also get the shared click listener on their container.
        return new MyGroupViewHolder(v, mItemOnClickListener, parent.getContext());
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v;

        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO:
                v = inflater.inflate(R.layout.teams_child_info_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE:
                v = inflater.inflate(R.layout.teams_child_match_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        return new MyChildViewHolder(v, mItemOnClickListener, parent.getContext());
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {

        // group item
        holder.itemView.setClickable(true);
        // Break and empty layout types need no binding.
        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER:
                onbBindSectionHeaderGroupViewHolder(holder, groupPosition, viewType);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM:
                onBindItemGroupGuestsViewHolder(holder, groupPosition, viewType);
                break;
            case Constants.SEARCH:
                // The search row's listeners are attached again each time this row is bound.
                onbBindSearchViewHolder(holder, groupPosition, viewType);
                break;
        }


    }

    /**
     * Wires the search row. The clear icon empties the field, losing focus hides the keyboard, and
     * the text watcher reruns the filter over all groups after each edit.
     */
    private void onbBindSearchViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType) {

        holder.mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher as well. Its single empty word is contained
                // in every name, so clearing restores every row.
                holder.searchTextView.setText("");
            }
        });

        holder.searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Hides the soft keyboard once the field loses focus.
                    InputMethodManager imm = (InputMethodManager) holder.searchTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.searchTextView.getWindowToken(), 0);
                }
            }
        });

        // The row's earlier watcher goes first, so a rebound row filters once per keystroke.
        TestVariable.replaceTextWatcher(holder.searchTextView, new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Collapses the open team before any edit so that no group is expanded while the
                // filter changes row types; the index is then reset to -1.
                if ((LAST_EXPANDED_GROUP_POSITION != -1) && isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                    mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
                }
                LAST_EXPANDED_GROUP_POSITION = -1;

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

                // The clear icon is visible only while the field holds text.
                if (s.length() == 0)
                    holder.mClearEditText.setVisibility(View.GONE);
                else
                    holder.mClearEditText.setVisibility(View.VISIBLE);

                // Splits on single spaces. Two spaces in a row, as in "real  mad", give an empty
                // middle word that every name contains, while trailing spaces are dropped by
                // split.
                List<String> list = new ArrayList<String>(Arrays.asList(s.toString().split(" ")));


                // hide teams whose name lacks any typed word, and section headers left without teams
                int header_position = -1;
                // counter counts the matching teams under the current header; day_counter counts
                // headers that keep at least one matching team.
                int counter = 0;
                int day_counter = 0;
                // Starts at 1 to skip the search row that addData places at group 0.
                for (int i = 1; i < mProvider.getGroupCount(); i++) {
                    AbstractDataProvider.GroupData gd = mProvider.getGroupItem(i);

                    if (gd.isSectionHeader()) {

                        // A header is judged only when the next header, or the end of the list, is
                        // reached, because only then have all its teams been counted. With headers
                        // at 1 and 6 and teams at 2, 4 and 7, header 1 is judged on reaching 6,
                        // from the results of 2 and 4.
                        if (header_position == -1) {
                            header_position = i;
                        } else {
                            // A header with no matching teams becomes EMPTY, which inflates
                            // empty_layout and has no bind step. Restoring always uses the
                            // original type, never a remembered current type.
                            if (counter == 0) {
                                mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                                notifyItemChanged(header_position);
                            } else {
                                mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                                counter = 0;
                                notifyItemChanged(header_position);
                                // day_counter grows only for headers that keep at least one team.
                                day_counter++;
                            }
                            header_position = i;
                        }

                    }


                    // Only teams (by original type) are filtered. A team must contain every typed
                    // word, ignoring case, so "real mad" matches "Real Madrid" but "real x" does
                    // not. The group at i + 1 is the break that addData placed right after this
                    // team, so the two are always shown or hidden together.
                    if (gd.getOriginalGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM) {

                        TeamMatches teamMatches = gd.getPersonEvents();
                        // Stays true only if every word is found; the first word that is missing
                        // ends the word loop.
                        boolean global_decision = true;
                        for (String text : list) {
                            boolean decision = false;

                            if (teamMatches.getName().toLowerCase().contains(text.toLowerCase())) {
                                decision = true;
                            }

                            if (decision == false) {
                                global_decision = false;
                                break;
                            }

                        }

                        if (global_decision) {
                            // This team counts toward the header above it.
                            counter++;

                            mProvider.getGroupItem(i).setGroupType(mProvider.getGroupItem(i).getOriginalGroupType());
                            // Position i + 1 must exist, and addData ensures this by adding a
                            // break after every team.
                            mProvider.getGroupItem(i + 1).setGroupType(mProvider.getGroupItem(i + 1).getOriginalGroupType());
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                        } else {
                            // A team that does not match is hidden together with its break as
                            // EMPTY rows rather than removed, so group positions and counts stay
                            // unchanged.
                            mProvider.getGroupItem(i).setGroupType(Constants.EMPTY);
                            mProvider.getGroupItem(i + 1).setGroupType(Constants.EMPTY);
                            notifyItemChanged(i);
                            notifyItemChanged(i + 1);
                        }


                    }


                }
                // Judges the last header, which no following header closes. If no header was met
                // at all, nothing changes here.
                if (counter == 0 && header_position != -1) {

                    mProvider.getGroupItem(header_position).setGroupType(Constants.EMPTY);
                    notifyItemChanged(header_position);
                } else if (counter > 0) {
                    // counter above zero means a header was already seen, since addData puts a
                    // header before any team.
                    mProvider.getGroupItem(header_position).setGroupType(mProvider.getGroupItem(header_position).getOriginalGroupType());
                    notifyItemChanged(header_position);
                    day_counter++;
                }


                // The search row's text and image are shown only when no header kept a team, for
                // example after typing a word that no team name contains.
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
     * Header text and icon come straight from the provider's section data.
     */
    private void onbBindSectionHeaderGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        holder.mTextView.setText(item.getSectionString());
        holder.mImageView.setImageResource(item.getSectionDrawable());
    }

    private void onBindItemGroupGuestsViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        TeamMatches teamMatches = item.getPersonEvents();

        // Loads the team icon from its URL through the application helper, with a placeholder
        // drawable.
        MyApplication.setImage(holder.mChildImageView, holder.context, teamMatches.getIcon_url(), R.drawable.placeholder_person);

        holder.mTextView.setText(teamMatches.getName());

    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // child item
        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO:
                onbBindChildInfoGuestsViewHolder(holder, groupPosition, childPosition, viewType);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE:
                onbBindChildPlaceGuestsViewHolder(holder, groupPosition, childPosition, viewType);
                break;
        }

    }

    /**
     * Binds a match row. Child 1, the first match after the info row, shows the mark, and even
     * child positions get the dark background, so match rows alternate.
     */
    private void onbBindChildPlaceGuestsViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);
        Match match = item.getBaseEvent();
        holder.mTextView.setText(match.getName());
        holder.mMark.setVisibility(childPosition == 1 ? View.VISIBLE : View.GONE);
        holder.mMarkBackground.setVisibility(childPosition == 1 ? View.VISIBLE : View.GONE);
        holder.mTextView2.setText(match.getMatch_team_1().getTeam().getName());
        // A missing score shows as a dash; for example, home points 2 and away points null give "2
        // : -".
        holder.mTextView3.setText((match.getMatch_team_1().getScore().getPoints() == null ? "-" : match.getMatch_team_1().getScore().getPoints()) + " : " + (match.getMatch_team_2().getScore().getPoints() == null ? "-" : match.getMatch_team_2().getScore().getPoints()));
        holder.mTextView4.setText(match.getMatch_team_2().getTeam().getName());
        holder.mTextView5.setText(TestVariable.getFormatedTime(match.getDatetime_start()));
        // The go arrow is dimmed to 0.3 alpha when the match has no content to open.
        holder.mImageGo.setAlpha(match.isHas_content() ? 1f : 0.3f);
        holder.blackBackground.setVisibility(childPosition % 2 == 0 ? View.VISIBLE : View.GONE);


    }

    /**
     * Binds the info row at child 0: the team's short text, plus the same dimming rule for the
     * arrow as match rows use.
     */
    private void onbBindChildInfoGuestsViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);
        TeamMatches event = item.getPersonEvents();

        holder.mTextView.setText(event.getShort_content());
        holder.mImageGo.setAlpha(event.isHas_content() ? 1f : 0.3f);


    }


    /**
     * Returning false stops the item manager from expanding or collapsing groups on touch by
     * itself, so expansion happens only through the click listener.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Resolves the clicked container to its holder and then to its packed position. Group clicks
     * go to expand or collapse, and child clicks go to opening content.
     */
    void onClickItemView(View v) {
        final RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        int flatPosition = vh.getAdapterPosition();

        // NO_POSITION means the holder currently has no adapter position, so the click is dropped.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }


        final long expandablePosition = mExpandableItemManager.getExpandablePosition(flatPosition);
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        // For a group row the packed child is NO_POSITION, which selects the group branch below.
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);


        switch (v.getId()) {
            case R.id.container: {
                if (childPosition == RecyclerView.NO_POSITION) {
                    // group item
                    handleOnClickGroupItemContainerView(groupPosition);
                } else {
                    // child item
                    handleOnClickChildItemContainerView(groupPosition, childPosition, v.getContext());
                }

                break;
            }

            // Only container views are given this listener, so any other view id is rejected.
            default: {
                throw new IllegalStateException("Unexpected click event");
            }
        }
    }

    /**
     * Builds the groups in order, counting group positions from 0: search first, then for each
     * section a header, then for each team its group and a break after it. Every team gets child 0
     * as its info row and its events as children 1 onward. With sections of two teams and one
     * team: search 0, header 1, teams 2 and 4, breaks 3 and 5, header 6, team 7, break 8, so 9
     * groups are reported.
     */
    public void addData(List<TeamMatches> people) {
        List<List<TeamMatches>> list = Constants.groupPeople(people);

        int position = 0;
        mProvider.addSearch(position);
        position++;
        for (int i = 0; i < list.size(); i++) {

            // The section name is taken from the section's first team, so every list returned by
            // groupPeople must be non-empty.
            mProvider.addSectionHeader(position, R.drawable.icon_header_teams, list.get(i).get(0).getGroup().getName());

            position++;

            for (int j = 0; j < list.get(i).size(); j++) {
                mProvider.addGuestSection(position, list.get(i).get(j));
                mProvider.addGuestInfo(list.get(i).get(j), position, 0);
                for (int k = 0; k < list.get(i).get(j).getEvents().size(); k++) {
                    // Each event is cast to Match, so every event of a team must be a Match.
                    mProvider.addGuestEvent((Match) list.get(i).get(j).getEvents().get(k), position, k + 1);
                }
                position++;
                mProvider.addBreak(position);
                position++;
            }
        }
        // Reports the whole range as inserted from 0, matching the positions counted from 0 above.
        mExpandableItemManager.notifyGroupItemRangeInserted(0, position);


    }


    /**
     * Keeps at most one team open through clicks. A click on the open team collapses it; otherwise
     * the previously opened team is closed before the new one expands.
     */
    private void handleOnClickGroupItemContainerView(int groupPosition) {

        if (isGroupExpanded(groupPosition)) {
            mExpandableItemManager.collapseGroup(groupPosition);
        } else {
            if ((LAST_EXPANDED_GROUP_POSITION != -1) && isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
            }
            mExpandableItemManager.expandGroup(groupPosition);
            LAST_EXPANDED_GROUP_POSITION = groupPosition;
        }
    }

    /**
     * Child 0 is the team info row and later children are matches. Each opens its page only when
     * it has content; otherwise a no-content message for its kind is shown.
     */
    private void handleOnClickChildItemContainerView(int groupPosition, int childPosition, Context context) {

        if (childPosition == 0) {
            final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

            TeamMatches tm = item.getPersonEvents();


            if (!tm.isHas_content()) {
                TestVariable.showNoContentMessage(context, ParallaxFragment.TEAM_READ);
            } else {
                TestVariable.goParalaxPage(context, tm);
            }

        } else if (childPosition > 0) {
            final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);

            Match m = item.getBaseEvent();


            if (!m.isHas_content()) {
                TestVariable.showNoContentMessage(context, ParallaxFragment.MATCH_READ);
            } else {

                TestVariable.goParalaxPage(context, m);
            }
        }

    }

    public void clearGroupItems() {
        // The count must be read before clear, since afterwards the provider reports no groups.
        final int count = mProvider.getGroupCount();
        mProvider.clear();
        mExpandableItemManager.notifyGroupItemRangeRemoved(0, count);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }


}

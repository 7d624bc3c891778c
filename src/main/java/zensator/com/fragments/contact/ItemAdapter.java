/*
 * Feeds an expandable RecyclerView of contacts from a data provider, using the advanced
 * RecyclerView library's expandable item manager. addData lays out each contact as three groups: a
 * break, a header whose children are an info text and an optional availability table, and a bottom
 * group with phone and email. Each provider item's type picks both the layout to inflate and the
 * bind routine. A click on any row's container is mapped from its flat position back to a group; a
 * bottom group is redirected to the header above it, and that group is toggled so opening one
 * closes the one opened before. In the availability table, neighbouring days with equal hours are
 * merged into one row.
 */
package zensator.com.fragments.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.model.AvailabilityDay;
import zensator.com.model.Contact;
import zensator.com.model.ContactTime;

/**
 * Group and child holders share one click listener, and group types are the provider's own type
 * constants, so the provider and this adapter must agree on those values.
 */
public class ItemAdapter extends AbstractExpandableItemAdapter<ItemAdapter.MyGroupViewHolder,
        ItemAdapter.MyChildViewHolder> {

    private static final String TAG = "MyExpandableItemAdapter";

    /**
     * Sole source of counts, ids, types and contacts; every read and bind goes through it, so its
     * contents must match what the manager has been notified of.
     */
    private AbstractDataProvider mProvider;
    /**
     * Converts flat adapter positions to packed group/child positions and performs every expand
     * and collapse done in this class.
     */
    private RecyclerViewExpandableItemManager mExpandableItemManager;
    /**
     * A single instance attached to the container of every holder; it routes all clicks to
     * onClickItemView.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickItemView(v);
        }
    };

    /**
     * Group opened by the last click that expanded something, or -1 before any; read to collapse
     * that group before another one is expanded.
     */
    private int LAST_EXPANDED_GROUP_POSITION = -1;
    /**
     * Public flag that addData sets to true; nothing in this class sets it back.
     */
    public boolean IS_DATA_DOWNOADED = false;

    private interface Expandable extends ExpandableItemConstants {
    }

    /**
     * Every group and child layout must contain a FrameLayout with id container: the constructor
     * casts it and sets the listener on it, so a layout without it fails with a
     * NullPointerException when the holder is built.
     */
    public abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        public FrameLayout mContainer;

        public MyBaseViewHolder(View v, View.OnClickListener listener) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);

            mContainer.setOnClickListener(listener);

        }

    }

    /**
     * One holder class serves all three group layouts; findViewById leaves a field null when the
     * inflated layout lacks that id, so only the binder that matches the view type touches these
     * fields.
     */
    public static class MyGroupViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView3;
        public CircleImageView mChildImageView;

        /**
         * Parent's context, used at bind time to load the photo and string resources.
         */
        Context context;

        public MyGroupViewHolder(View v, View.OnClickListener listener, Context mContext) {
            super(v, listener);

            context = mContext;

            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
            mTextView3 = (TextView) v.findViewById(R.id.text3);

            mChildImageView = (CircleImageView) v.findViewById(R.id.imageChild);

        }
    }

    /**
     * Shared by both child layouts; the info layout fills only mTextView, while the time layout
     * uses mTextView for day names and mTextView2 for hours.
     */
    public static class MyChildViewHolder extends MyBaseViewHolder {
        public TextView mTextView;
        public TextView mTextView2;

        Context context;

        public MyChildViewHolder(View v, View.OnClickListener listener, Context mContext) {
            super(v, listener);

            context = mContext;

            mTextView = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);
        }
    }

    /**
     * The same manager passed here is later asked for packed positions and told to expand,
     * collapse and insert or remove ranges.
     */
    public ItemAdapter(RecyclerViewExpandableItemManager expandableItemManager, AbstractDataProvider dataProvider) {
        // Expandable item must be have StableIds
        setHasStableIds(true);

        mProvider = dataProvider;
        mExpandableItemManager = expandableItemManager;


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
        // This method need return unique identifier of the item
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need return unique identifier of the item
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    /**
     * Group types are the contact header, the contact bottom and a break. Any other value throws
     * instead of binding a wrong layout.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {

        int viewType;
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        // Each accepted group type is returned unchanged, so view-type ids equal the provider's
        // group type constants.
        if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER;
        } else if (item.getGroupType() == Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM) {
            viewType = Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM;
        } else if(item.getGroupType() == Constants.BREAK){
            viewType = Constants.BREAK;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (1) (= " + item.getGroupType() + ")");
        }

        return viewType;
    }

    /**
     * Child types are the info text and the availability table. A break group has no children, so
     * BREAK is rejected here.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {

        int viewType;
        // A child item reports its kind through getGroupType too; info and time are its only
        // accepted values.
        final AbstractDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);
        if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_TIME) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_TIME;
        } else if (item.getGroupType() == Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_INFO) {
            viewType = Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_INFO;
        } else {
            throw new IllegalStateException("Unexpected viewType - item.getGroupType() (2) (= " + item.getGroupType() + ")");
        }

        return viewType;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The view type chosen above selects the layout; the parent's LayoutParams are applied
        // without attaching, since RecyclerView adds the view itself.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // inflate the layout
        switch (viewType) {
            case Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER:
                v = inflater.inflate(R.layout.people_group_top_layout, parent, false);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM:
                v = inflater.inflate(R.layout.contact_group_bottom_layout, parent, false);
                break;
            case Constants.BREAK:
                v = inflater.inflate(R.layout.horizontal_break, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        // All group types share MyGroupViewHolder, so the break layout also needs a container
        // view.
        MyGroupViewHolder vh = new MyGroupViewHolder(v, mItemOnClickListener, parent.getContext());
        return vh;
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // inflate the layout
        switch (viewType) {
            case Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_INFO:
                v = inflater.inflate(R.layout.contact_child_info_layout, parent, false);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_TIME:
                v = inflater.inflate(R.layout.contact_child_time_layout, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        MyChildViewHolder vh = new MyChildViewHolder(v, mItemOnClickListener, parent.getContext());

        return vh;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {

        // The break has nothing to bind.
        switch (viewType) {
            // change here when add
            case Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER:
                // Both binders read the contact again from the provider by groupPosition rather
                // than from the holder.
                onBindItemGroupContactHeaderViewHolder(holder, groupPosition, viewType);
                break;
            case Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM:
                onBindItemGroupContactBottomViewHolder(holder, groupPosition, viewType);
                break;
            default:
                break;
        }

    }

    /**
     * Writes phone and email into text1 and text2 of the bottom layout; the group must carry a
     * non-null contact.
     */
    private void onBindItemGroupContactBottomViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        Contact contact = item.getContact();

        holder.mTextView.setText(contact.getPhone());
        holder.mTextView2.setText(contact.getEmail());
    }

    /**
     * The contact must be non-null, but its person may be null. Every field is set in both
     * branches because holders are recycled and would otherwise show a previous contact's text.
     */
    private void onBindItemGroupContactHeaderViewHolder(MyGroupViewHolder holder,
                                                        int groupPosition, int viewType) {

        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        Contact contact = item.getContact();

        if (contact.getPerson() != null) {

            // The person's photo URL is loaded into the round image, with placeholder_person as
            // the fallback drawable.
            MyApplication.setImage(holder.mChildImageView, holder.context,
                    contact.getPerson().getPhoto_url(), R.drawable.placeholder_person);
            // String.format prints a null first or last name as the text "null".
            holder.mTextView.setText(String.format("%s %s", contact.getPerson().getFirstname(),
                    contact.getPerson().getLastname()));

            // A nickname appears in parentheses only when it is non-empty; for example, nick Jo
            // shows as (Jo), and a null or empty nick clears the line.
            if (contact.getPerson().getNick() != null && contact.getPerson().getNick().length() != 0) {
                holder.mTextView2.setText(String.format("(%s)", contact.getPerson().getNick()));
            } else {
                holder.mTextView2.setText("");
            }

            // A null post clears the line instead of keeping recycled text.
            holder.mTextView3.setText((contact.getPerson().getPost() != null) ? contact.getPerson().getPost() : "");
        } else {
            // A contact without a person keeps nothing of a contact bound before.
            MyApplication.setImage(holder.mChildImageView, holder.context, null, R.drawable.placeholder_person);
            holder.mTextView.setText("");
            holder.mTextView2.setText("");
            holder.mTextView3.setText("");
        }
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        switch (viewType) {
            // change here when add
            case Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_INFO:
                onbBindChildContactInfoViewHolder(holder, groupPosition, childPosition, viewType);
                break;
            case Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_TIME:
                onbBindChildContactTimeViewHolder(holder, groupPosition, childPosition, viewType);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the two aligned columns of the availability child. The contact comes from the group
     * item, so childPosition is not used for lookup.
     */
    private void onbBindChildContactTimeViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // child item
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        Contact contact = item.getContact();

        // Consecutive days with the same hours are merged into one line, e.g.:

        //        Mon - Wed       12.00-16.00
        //        Thu             all day
        //        Sun             all day

        String dayLines = "";
        String hourLines = "";


        // Sorting a new list leaves the order of the contact's list untouched, but setDayId below
        // changes the shared AvailabilityDay objects. addAll throws on a null list; addData adds
        // this child only when the list is non-null and non-empty.
        List<AvailabilityDay> availabilityDayList = new ArrayList<>();
        availabilityDayList.addAll(contact.getAvailability_days());
        if(availabilityDayList !=null) {

            // Numeric ids come from substring matches on the day text. The checks are independent,
            // so a text matching several keys keeps the last match; for example, a text containing
            // only We gets 2. A text matching none keeps whatever dayId it already had.
            for (AvailabilityDay ad : availabilityDayList) {
                if (ad.getDay_id().contains("Mo"))
                    ad.setDayId(0);
                if (ad.getDay_id().contains("Tu"))
                    ad.setDayId(1);
                if (ad.getDay_id().contains("We"))
                    ad.setDayId(2);
                if (ad.getDay_id().contains("Th"))
                    ad.setDayId(3);
                if (ad.getDay_id().contains("Fr"))
                    ad.setDayId(4);
                if (ad.getDay_id().contains("Sa"))
                    ad.setDayId(5);
                if (ad.getDay_id().contains("Su"))
                    ad.setDayId(6);
            }

            // dayId
            // 0 - mon
            // 1 - tu
            // 2 - we
            // 3 - th
            // 4 - fr
            // 5 - sa
            // 6 - su
            Collections.sort(availabilityDayList, new Comparator<AvailabilityDay>() {
                // Orders entries by ascending dayId; Collections.sort is stable, so entries with
                // equal ids keep their input order.
                @Override
                public int compare(AvailabilityDay availabilityDay1, AvailabilityDay availabilityDay2) {
                    return availabilityDay1.getDayId() == availabilityDay2.getDayId() ? 0 : availabilityDay1.getDayId() < availabilityDay2.getDayId() ? -1 : 1;
                }
            });

            // Each ContactTime is one output row: start day, end day, from hour, to hour and the
            // all-day flag of its first entry.
            List<ContactTime> grouped = new ArrayList<>();

            // get(0) would throw on an empty list; this child exists only when the contact has at
            // least one availability day.
            int firstDay = availabilityDayList.get(0).getDayId();
            String fromString = availabilityDayList.get(0).getHour_from();
            String toString = availabilityDayList.get(0).getHour_to();
            boolean all_day = availabilityDayList.get(0).isAll_day();
            grouped.add(new ContactTime(firstDay, firstDay, fromString, toString, all_day));

            // Compares each sorted entry with the next one. Entries that are neighbours in the
            // list merge even when a day is skipped: Mon and Wed with equal hours and no Tue entry
            // give one row, Mon - Wed. A merged row keeps its first entry's hours and all-day
            // flag.
            for (int i = 0; i < availabilityDayList.size() - 1; i++) {
                try {
                    SimpleDateFormat sdf = TestVariable.stf;

                    Date date1From = sdf.parse(availabilityDayList.get(i).getHour_from());
                    Date date1To = sdf.parse(availabilityDayList.get(i).getHour_to());
                    Date date2From = sdf.parse(availabilityDayList.get(i + 1).getHour_from());
                    Date date2To = sdf.parse(availabilityDayList.get(i + 1).getHour_to());

                    // Date.compareTo is 0 only for the same instant, so both parsed hours must
                    // match exactly to merge.
                    int fromCompare = date1From.compareTo(date2From);
                    int toCompare = date1To.compareTo(date2To);

                    // mon ( 10:30-11:50 )
                    // tu ( 10:30-11:50 )
                    if (fromCompare == 0 && toCompare == 0) {
                        // Extends the current last row to cover the next day instead of adding a
                        // row.
                        grouped.get(grouped.size() - 1).setDayEnd(availabilityDayList.get(i + 1).getDayId());
                    }
                    // mon ( 10:30-11:50 )
                    // tu ( 12:30-12:50 )
                    else {
                        // Different hours start a new single-day row seeded from the next entry.
                        grouped.add(new ContactTime(availabilityDayList.get(i + 1).getDayId(), availabilityDayList.get(i + 1).getDayId(),
                                availabilityDayList.get(i + 1).getHour_from(), availabilityDayList.get(i + 1).getHour_to(), availabilityDayList.get(i + 1).isAll_day()));
                    }
                } catch (final Exception e) {
                    // Hours that can't be compared, such as an all-day entry without them, start
                    // a row of their own.
                    grouped.add(new ContactTime(availabilityDayList.get(i + 1).getDayId(), availabilityDayList.get(i + 1).getDayId(),
                            availabilityDayList.get(i + 1).getHour_from(), availabilityDayList.get(i + 1).getHour_to(), availabilityDayList.get(i + 1).isAll_day()));
                }
            }


            // A newline goes between rows but not after the last, so both columns hold the same
            // number of lines and line up row by row.
            int counter = 0;
            for (ContactTime ct : grouped) {
                // A single-day row shows one name; a range shows start - end. For example, rows
                // Mon..Wed 12.00-16.00 and Thu all day give the lines Monday - Wednesday and
                // Thursday, with hours 12:00 - 16:00 and the whole-day string.
                if (ct.getDayStart() == ct.getDayEnd()) {
                    dayLines += getNameOfDayFromDayId(ct.getDayStart());
                    if (ct.isAll_day()) {
                        // For an all-day row the whole-day string replaces the hours, whatever
                        // hours were stored.
                        hourLines += holder.context.getResources().getString(R.string.wholdeday);
                    } else {
                        hourLines += getFormatedTime(ct.getTimeStart()) + " - " + getFormatedTime(ct.getTimeEnd());
                    }
                } else {
                    dayLines += getNameOfDayFromDayId(ct.getDayStart()) + " - " + getNameOfDayFromDayId(ct.getDayEnd());
                    if (ct.isAll_day()) {
                        hourLines += holder.context.getResources().getString(R.string.wholdeday);
                    } else {
                        hourLines += getFormatedTime(ct.getTimeStart()) + " - " + getFormatedTime(ct.getTimeEnd());
                    }
                }
                if (counter != grouped.size() - 1) {
                    dayLines += "\n";
                    hourLines += "\n";
                }
                counter++;
            }
        }

        // Day names go into text1 and hours into text2 of the time layout.
        holder.mTextView.setText(dayLines);
        holder.mTextView2.setText(hourLines);
    }

    private String getNameOfDayFromDayId(int dayNumber) {

        // DateFormatSymbols.getWeekdays() is indexed by the Calendar day constants, and index 0 is
        // empty. Our ids start at Monday, so 0 maps to Calendar.MONDAY and 6 maps to
        // Calendar.SUNDAY. An id outside 0..6 gives an empty name. Names follow the default locale.
        return (dayNumber == 0) ? new DateFormatSymbols().getWeekdays()[Calendar.MONDAY] :
                (dayNumber == 1) ? new DateFormatSymbols().getWeekdays()[Calendar.TUESDAY] :
                (dayNumber == 2) ? new DateFormatSymbols().getWeekdays()[Calendar.WEDNESDAY] :
                (dayNumber == 3) ? new DateFormatSymbols().getWeekdays()[Calendar.THURSDAY] :
                (dayNumber == 4) ? new DateFormatSymbols().getWeekdays()[Calendar.FRIDAY] :
                (dayNumber == 5) ? new DateFormatSymbols().getWeekdays()[Calendar.SATURDAY] :
                (dayNumber == 6) ? new DateFormatSymbols().getWeekdays()[Calendar.SUNDAY] : "";
    }

    /**
     * Parses time with the shared TestVariable.stf format and prints it again as HH:mm in the
     * default locale. A ParseException yields an empty string, so an unparsable hour shows as
     * blank rather than failing the bind.
     */
    private String getFormatedTime(String time) {

        String s = "";
        try {
            SimpleDateFormat stf = TestVariable.stf;
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(stf.parse(time));
            Date dateTimeStart = calendarStart.getTime();
            s = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateTimeStart);
        } catch (final ParseException e) {
        }
        return s;
    }

    /**
     * Fills only text1 of the info layout with the contact's details.
     */
    private void onbBindChildContactInfoViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // child item
        final AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
        Contact contact = item.getContact();

        holder.mTextView.setText(contact.getDetails());

    }

    /**
     * Returning false stops the library from expanding or collapsing on its own touch handling, so
     * groups change only through handleOnClickGroupItemContainerView.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        return false;

    }

    /**
     * Resolves a clicked container to a group and toggles it. A click on a child row is handled
     * like a click on its group.
     */
    void onClickItemView(View v) {

        RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(v);
        int flatPosition = vh.getAdapterPosition();
        // A holder with no adapter position, such as one being removed, is ignored.
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The flat position maps to a packed position; the child part is NO_POSITION when the row
        // is a group.
        long expandablePosition = mExpandableItemManager.getExpandablePosition(flatPosition);
        final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        final int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition);

        int viewId = v.getId();
        switch (viewId) {
            case R.id.container:
                // Both branches toggle the same way. A bottom group redirects to the header added
                // just before it. For example, with the first contact at break 0, header 1 and
                // bottom 2, a click on group 2 toggles group 1.
                if (childPosition == RecyclerView.NO_POSITION) {
                    AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
                    boolean isBottomPart = item.isBottomPart();
                    if(isBottomPart)
                        handleOnClickGroupItemContainerView(groupPosition -1);
                    else
                        handleOnClickGroupItemContainerView(groupPosition);
                } else {
                    AbstractDataProvider.GroupData item = mProvider.getGroupItem(groupPosition);
                    boolean isBottomPart = item.isBottomPart();

                    if(isBottomPart)
                        handleOnClickGroupItemContainerView(groupPosition -1);
                    else
                        handleOnClickGroupItemContainerView(groupPosition);
                }
                break;
            default:
                // Only container views get this listener, so any other id means a layout wired the
                // listener elsewhere.
                throw new IllegalStateException("Unexpected click event");
        }
    }

    /**
     * Toggles one group: collapses it if open, otherwise first collapses the group recorded as
     * last expanded, then opens this one and records it.
     */
    private void handleOnClickGroupItemContainerView(int groupPosition) {

        // only one group stays expanded at a time
        if (isGroupExpanded(groupPosition)) {
            mExpandableItemManager.collapseGroup(groupPosition);
        } else {

            // The group recorded earlier is checked first because it may already be collapsed by
            // its own click.
            if (LAST_EXPANDED_GROUP_POSITION != -1 && isGroupExpanded(LAST_EXPANDED_GROUP_POSITION)) {
                mExpandableItemManager.collapseGroup(LAST_EXPANDED_GROUP_POSITION);
            }
            mExpandableItemManager.expandGroup(groupPosition);
            LAST_EXPANDED_GROUP_POSITION = groupPosition;
        }

    }

    /**
     * Appends groups numbered from 0, so the provider should be empty first, as after
     * clearGroupItems. Each contact takes three groups; for example, two contacts give break 0,
     * header 1, bottom 2, break 3, header 4, bottom 5, and groupPosition ends at 6.
     */
    public void addData(List<Contact> contactList) {

        IS_DATA_DOWNOADED = true;

        int groupPosition = 0;

        // each contact: break, header group (with info and time children), bottom group
        for (int i = 0; i < contactList.size(); i++) {

            mProvider.addBreak(groupPosition);
            groupPosition++;


            mProvider.addContactSection(groupPosition, contactList.get(i));
            // The info child is always at index 0; the time child is added at index 1 only when
            // availability days exist, so a header has one or two children.
            mProvider.addContactInfo(groupPosition, 0, contactList.get(i));
            if (contactList.get(i).getAvailability_days() != null
                    && contactList.get(i).getAvailability_days().size() != 0)
                mProvider.addContactTime(groupPosition, 1, contactList.get(i));
            groupPosition++;
            mProvider.addContactBottomSection(groupPosition, contactList.get(i));
            groupPosition++;

        }

        // Announces all groups from 0 to the manager, then also refreshes the whole adapter.
        mExpandableItemManager.notifyGroupItemRangeInserted(0, groupPosition);

        notifyDataSetChanged();

    }

    public void clearGroupItems() {

        // The count is read before clear so the removal notice covers every group that existed.
        int groupCount = mProvider.getGroupCount();
        mProvider.clear();
        mExpandableItemManager.notifyGroupItemRangeRemoved(0, groupCount);
    }

    private static long getPackedPositionForGroup(int groupPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition);
    }

    private static long getPackedPositionForChild(int groupPosition, int childPosition) {
        return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, childPosition);
    }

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

    /**
     * Asks the manager, which holds the expanded state; the provider holds none.
     */
    private boolean isGroupExpanded(int groupPosition) {
        return mExpandableItemManager.isGroupExpanded(groupPosition);
    }
}

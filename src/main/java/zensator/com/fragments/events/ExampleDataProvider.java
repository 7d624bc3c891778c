/*
 * Holds the rows of an expandable list as an ordered list of groups, each with its own list of
 * children, and builds each row either from event data or as a fixed kind of row such as a section
 * header, break, search row or empty container. Every add method takes a fresh id from one of two
 * counters, wraps a new ConcreteGroupData in a GroupSet and inserts it at the given index, so
 * callers address rows purely by position. Children are inserted by index into an existing group.
 * Reads check both indices and throw IndexOutOfBoundsException when either is out of range.
 * Removal and clearing act on the group list directly and never reset the counters.
 */
package zensator.com.fragments.events;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import zensator.com.gcmsql.EventIdSql;
import zensator.com.model.Event;
import zensator.com.model.MapArea;
import zensator.com.model.Person;
import zensator.com.model.Progress;

/**
 * A sample data provider for RecyclerViewExpandableItemManager.
 */
public class ExampleDataProvider extends AbstractDataProvider {
    /**
     * Groups in display order; a group's index here is the groupPosition used by every other
     * method, and each insert or removal shifts the groups after it.
     */
    private List<GroupSet> mData;
    /**
     * Group ids and child ids come from separate counters, so a group and a child may carry the
     * same number; ids are not handed out again after a remove or clear.
     */
    private IdGenerator mGroupIdGenerator;
    private IdGenerator mChildIdGenerator;

    /**
     * Data for one group row. Which fields are filled depends on the add method that built it:
     * event rows carry event id, name, image URL, start and end strings and a progress value,
     * while header, break, search and empty rows keep only an id, a type and a few flags.
     */
    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private String mName;
        private String mImageUrl;
        private String mDateTimeStart;
        private String mDateTimeEnd;
        private int mEventId;
        /**
         * groupType is the current view type and can be changed through setGroupType;
         * originalGroupType is held apart through setOriginalGroupType, so the type a row was
         * created with stays readable after its current type changes. Both are 0 until assigned.
         */
        private int groupType;
        private int originalGroupType;
        private int mSectionDrawable;
        private String mSectionString;
        private boolean isFavourite;
        private boolean isCollapse;

        //dashboard event
        private boolean isBottomPart;
        private boolean isEventPart;
        private boolean isInOngoingPart;
        private boolean isInFavPart;

        /**
         * Like isSectionHeader and isEventPart, these flags have setters that only switch them on;
         * nothing in this class switches them off again.
         */
        private boolean isEmtyOngoing;
        private boolean isEmptyFav;

        private boolean isSectionHeader;
        private boolean isCalendar;

        private Progress progress;

        /**
         * Used for rows without event data: name, image URL and date strings stay null and the
         * event id stays 0.
         */
        ConcreteGroupData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        /**
         * Used for event rows; the date strings are stored exactly as given, with no parsing or
         * checking here.
         */
        ConcreteGroupData(long id, int groupType, int eventId, String imageUrl, String name, String datetime_start, String datetime_end) {
            mId = id;
            this.groupType = groupType;
            this.mEventId = eventId;
            this.mImageUrl = imageUrl;
            this.mName = name;
            this.mDateTimeStart = datetime_start;
            this.mDateTimeEnd = datetime_end;

        }


        @Override
        public long getGroupId() {
            return mId;
        }

        @Override
        public int getSectionDrawable() {
            return mSectionDrawable;
        }

        @Override
        public String getSectionString() {
            return mSectionString;
        }

        @Override
        public void setSectionDrawable(int drawable) {
            mSectionDrawable = drawable;
        }

        @Override
        public void setSectionString(String title) {
            mSectionString = title;
        }

        @Override
        public boolean isFavourite() {
            return isFavourite;
        }

        @Override
        public void setFavourite(boolean is) {
            isFavourite = is;
        }

        @Override
        public boolean isCalendar() {
            return isCalendar;
        }

        @Override
        public void setCalendar(boolean is) {
            isCalendar = is;
        }

        @Override
        public Progress getProgress() {
            return progress;
        }

        @Override
        public void setProgress(Progress progress) {
            this.progress = progress;
        }

        @Override
        public String getImageUrl() {
            return mImageUrl;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getDatetimeStart() {
            return mDateTimeStart;
        }

        @Override
        public String getDatetimeEnd() {
            return mDateTimeEnd;
        }

        @Override
        public int getEventId() {
            return mEventId;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        @Override
        public int getOriginalGroupType() {
            return originalGroupType;
        }

        @Override
        public void setOriginalGroupType(int groupType) {
            this.originalGroupType = groupType;
        }

        @Override
        public boolean isBottomPart() {
            return isBottomPart;
        }

        @Override
        public void setIsBottomPart(boolean is) {
            isBottomPart = is;
        }

        @Override
        public void setSectionHeader() {
            this.isSectionHeader = true;
        }

        @Override
        public boolean isSectionHeader() {
            return isSectionHeader;
        }

        @Override
        public boolean isEventPart() {
            return isEventPart;
        }

        @Override
        public void setEventPart() {
            isEventPart = true;
        }

        @Override
        public boolean isEmptyOngoingContainer() {
            return isEmtyOngoing;
        }

        @Override
        public void setEmptyOngoingContainer() {
            isEmtyOngoing = true;
        }

        @Override
        public boolean isEmptyFavContainer() {
            return isEmptyFav;
        }

        @Override
        public void setEmptyFavContainer() {
            isEmptyFav = true;
        }

        @Override
        public boolean isOngoingPart() {
            return isInOngoingPart;
        }

        @Override
        public void setOngoingPart(boolean is) {
            isInOngoingPart = is;
        }

        @Override
        public boolean isFavouritePart() {
            return isInFavPart;
        }

        @Override
        public void setFavouritePart(boolean is) {
            isInFavPart = is;
        }

        @Override
        public boolean isCollapse() {
            return isCollapse;
        }

        @Override
        public void setCollapse(boolean is) {
            isCollapse = is;
        }

    }

    /**
     * Child row under a group. An info child carries an Event, a place child a MapArea and a person
     * child a Person, matching the add methods that create them.
     */
    public static final class ConcreteChildData extends ChildData {

        /**
         * Set only by the constructor from the provider-wide child counter, so the id is unique
         * among all children of this provider, not just within one group.
         */
        private long mId;

        /**
         * One of the child view types, chosen by whichever add method creates the child.
         */
        private int groupType;

        private int originalGroupType;

        private Progress progress;

        private Event mEvent;

        private MapArea mMapArea;

        private Person mPerson;

        ConcreteChildData(long id, int groupType) {
            this.mId = id;
            this.groupType = groupType;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public Event getEvent() {
            return mEvent;
        }

        @Override
        public void setEvent(Event event) {
            mEvent = event;
        }

        @Override
        public MapArea getMapArea() {
            return mMapArea;
        }

        @Override
        public void setMapArea(MapArea mapArea) {
            mMapArea = mapArea;
        }

        @Override
        public Person getPerson() {
            return mPerson;
        }

        @Override
        public void setPerson(Person person) {
            mPerson = person;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        @Override
        public int getOriginalGroupType() {
            return originalGroupType;
        }

        @Override
        public void setOriginalGroupType(int groupType) {
            this.originalGroupType = groupType;
        }

        @Override
        public Progress getProgress() {
            return progress;
        }

        @Override
        public void setProgress(Progress progress) {
            this.progress = progress;
        }
    }

    /**
     * Pairs one group row with its children. Children sit in a linked list addressed by index, so
     * an insert at position k shifts child k and every later child by one.
     */
    private static class GroupSet {
        private ConcreteGroupData mGroup;
        private List<ConcreteChildData> mChildren;
        private IdGenerator mChildIdGenerator;

        public GroupSet(final ConcreteGroupData group) {
            mGroup = group;
            mChildren = new LinkedList<>();
            mChildIdGenerator = new IdGenerator();
        }

        /**
         * position must be between 0 and the current child count; the count itself appends, and
         * any other value makes the list throw IndexOutOfBoundsException.
         */
        public void addNewChildData(int position, ConcreteChildData child) {
            mChildren.add(position, child);
        }
    }

    /**
     * Hands out 0, 1, 2 and so on: next returns the current value and only then increments it.
     */
    private static class IdGenerator {
        long mId = 0;

        public long next() {
            return mId++;
        }
    }

    public ExampleDataProvider() {
        mData = new LinkedList<>();
        mGroupIdGenerator = new IdGenerator();
        mChildIdGenerator = new IdGenerator();
    }

    /**
     * Creates a person child with the next child id and inserts it at childPosition inside the
     * existing group at groupPosition; an out-of-range group or child index makes the linked list
     * throw IndexOutOfBoundsException.
     */
    @Override
    public void addChildPerson(int groupPosition, int childPosition, Person person) {
        final long childId = mChildIdGenerator.next();

        final ConcreteChildData child = new ConcreteChildData(childId, Constants.CHILD_ITEM_VIEW_TYPE_PERSON);
        child.setPerson(person);

        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    /**
     * Same steps as addChildPerson, but with the place child type and the MapArea stored on the
     * child.
     */
    @Override
    public void addChildPlace(int groupPosition, int childPosition, MapArea map_area) {
        final long childId = mChildIdGenerator.next();

        final ConcreteChildData child = new ConcreteChildData(childId, Constants.CHILD_ITEM_VIEW_TYPE_PLACE);
        child.setMapArea(map_area);

        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    /**
     * Same steps as addChildPerson, but with the info child type and the Event stored on the
     * child.
     */
    @Override
    public void addChildInfo(int groupPosition, int childPosition, Event event) {
        final long childId = mChildIdGenerator.next();

        final ConcreteChildData child = new ConcreteChildData(childId, Constants.CHILD_ITEM_VIEW_TYPE_INFO);
        child.setEvent(event);

        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * No explicit range check here; a bad groupPosition surfaces as the list's own
     * IndexOutOfBoundsException.
     */
    @Override
    public int getChildCount(int groupPosition) {
        return mData.get(groupPosition).mChildren.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition).mGroup;
    }

    /**
     * Checks the group index first, then checks the child index against that group's child count;
     * for a group with 3 children, childPosition 3 throws.
     */
    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ConcreteChildData> children = mData.get(groupPosition).mChildren;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void addSectionHeader(int groupPosition, int sectionDrawable, String sectionTitle) {

        // Every group-adding method draws from this counter, so a header inserted at index 0 after
        // three event rows gets id 3 even though it is shown first.
        final long groupId = mGroupIdGenerator.next();

        // Both the current and the original type are set to the section header type.
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        group.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        group.setSectionDrawable(sectionDrawable);
        group.setSectionString(sectionTitle);
        group.setSectionHeader();

        // groupPosition may be any index from 0 to the current group count; passing the count
        // appends at the end.
        mData.add(groupPosition, new GroupSet(group));



    }

    @Override
    public void addBreak(int groupPosition) {

        final long groupId = mGroupIdGenerator.next();

        // A break row has no event data and no section title.
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.BREAK);
        group.setOriginalGroupType(Constants.BREAK);

        mData.add(groupPosition, new GroupSet(group));

    }

    @Override
    public void addEventSection(int groupPosition, Event event, Context context) {

        // The four event-row builders differ only in view type and flags; this one makes a plain
        // section item with isBottomPart false and isEventPart true.
        final long groupId = mGroupIdGenerator.next();

        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM,
                event.getId(),
                event.getIcon_url(),
                event.getName(),
                event.getDatetime_start(),
                event.getDatetime_end());
        group.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM);
        group.setIsBottomPart(false);
        // Progress is computed once, from the start and end strings, at insert time; nothing here
        // refreshes it, so any later change has to go through setProgress.
        group.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), context));
        group.setEventPart();
        // Favourite status is looked up by event id through EventIdSql while the row is built, so
        // later changes to that store show only after the row is rebuilt or setFavourite is
        // called.
        group.setFavourite(EventIdSql.checkEventId(event.getId()));

        mData.add(groupPosition, new GroupSet(group));

    }

    @Override
    public void addEventOngoingSection(int groupPosition, Event event, Context context) {

        final long groupId = mGroupIdGenerator.next();

        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM,
                event.getId(),
                event.getIcon_url(),
                event.getName(),
                event.getDatetime_start(),
                event.getDatetime_end());
        group.setIsBottomPart(false);
        group.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), context));
        group.setEventPart();
        group.setFavourite(EventIdSql.checkEventId(event.getId()));
        // Marks the row as belonging to the ongoing part of the list.
        group.setOngoingPart(true);

        mData.add(groupPosition, new GroupSet(group));

    }

    @Override
    public void addEventFavouriteSection(int groupPosition, Event event, Context context) {

        final long groupId = mGroupIdGenerator.next();

        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM,
                event.getId(),
                event.getIcon_url(),
                event.getName(),
                event.getDatetime_start(),
                event.getDatetime_end());
        group.setIsBottomPart(false);
        group.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), context));
        group.setEventPart();
        group.setFavourite(EventIdSql.checkEventId(event.getId()));
        // Marks the row as part of the favourites block; the favourite lookup above is made
        // separately, so isFavouritePart and isFavourite are independent values.
        group.setFavouritePart(true);

        mData.add(groupPosition, new GroupSet(group));

    }


    @Override
    public void addEventBottomSection(int groupPosition, Event event, Context context) {

        final long groupId = mGroupIdGenerator.next();

        // Favourites are not looked up for a bottom part, so isFavourite stays false.
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM,
                event.getId(),
                event.getIcon_url(),
                event.getName(),
                event.getDatetime_start(),
                event.getDatetime_end());
        group.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM);
        // Uses the bottom item view type and sets isBottomPart true, unlike the other three event
        // builders.
        group.setIsBottomPart(true);
        group.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), context));
        group.setEventPart();

        mData.add(groupPosition, new GroupSet(group));

    }

    @Override
    public void addSectionEmpty(int section_num, boolean isOngoing) {
        final long groupId = mGroupIdGenerator.next();

        // isOngoing true gives an empty ongoing container, false an empty favourites container.
        // Both are also marked as section headers.
        final ConcreteGroupData group = new ConcreteGroupData(groupId,
                isOngoing ? Constants.EMPTY_ONGOING_CONTAINER : Constants.EMPTY_FAV_CONTAINER);
        group.setSectionHeader();
        if(isOngoing) {
            group.setEmptyOngoingContainer();
        } else {
            group.setEmptyFavContainer();
        }

        // section_num serves as the group position, with the same 0 to count range as the other
        // inserts.
        mData.add(section_num, new GroupSet(group));
    }

    @Override
    public void addSearch(int search_num) {
        // A search row carries no data apart from its id and type.
        int type = Constants.SEARCH;
        final ConcreteGroupData group = new ConcreteGroupData(mGroupIdGenerator.next(), type);

        mData.add(search_num, new GroupSet(group));
    }

    /**
     * Removes three consecutive groups starting at groupPosition. Each removal shifts the
     * following groups down, so three removals at the same index take original positions p, p+1
     * and p+2. At least three groups must exist from groupPosition onward, or the list throws
     * after the earlier removals have already happened.
     */
    @Override
    public void removeEvent(int groupPosition) {
        mData.remove(groupPosition);
        mData.remove(groupPosition);
        mData.remove(groupPosition);
    }

    /**
     * Drops every group but keeps both id counters, so rows added afterwards continue the
     * numbering.
     */
    @Override
    public void clear() {
        mData.clear();
    }

    /**
     * Walks from the last index down to 1 and removes each group there, keeping only the group at
     * index 0; with 4 groups it removes indices 3, 2 and 1. Removing from the end means no index
     * shifts under the loop. With zero or one group the loop does not run.
     */
    @Override
    public void clearAllWithoutFirst() {
        int size = getGroupCount();
        for(int i = size - 1; i > 0; i--) {
            mData.remove(i);
        }
    }

    /**
     * Removes a single group together with its children; group_pos must be an existing index.
     */
    @Override
    public void removeGroup(int group_pos) {
        mData.remove(group_pos);
    }
}

/*
 * Keeps an expandable list's rows in memory as an ordered list of groups, each holding its own
 * ordered list of children. Callers build it by inserting groups at a position through the add
 * methods (section headers, event rows, empty placeholders, breaks, search) and by inserting
 * children into an existing group. Reads go through the group and child counts and position
 * lookups. Two counters hand out group and child ids that keep rising for the provider's whole
 * life, since clearing the list does not reset them. Positions are plain list indices, so each
 * insert or removal shifts every later group by one.
 */
package zensator.com.fragments_sport.matches;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import zensator.com.gcmsql.EventIdSql;
import zensator.com.model.Progress;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.MatchTeam;
import zensator.com.model_sport.Stadium;
import zensator.com.model_sport.Team;

public class ExampleDataProvider extends AbstractDataProvider {
    /**
     * Groups in display order; the index in this list is the group position used by every method.
     */
    private List<GroupSet> mData;
    private IdGenerator mGroupIdGenerator;
    /**
     * Child ids come from this one provider-wide counter, so they are unique across all groups and
     * not only within one group.
     */
    private IdGenerator mChildIdGenerator;

    /**
     * A child row that carries one payload, chosen by the add method that built it: a match, a
     * stadium, or a pair of match teams. Its groupType records which of these it is.
     */
    public static final class ConcreteChildData extends ChildData {
        private long mId;
        private MatchTeam firstMatchTeam;
        private MatchTeam secondMatchTeam;
        private Team mTeam;
        private Stadium mStadium;
        private Match mEvent;
        private Progress progress;
        private int groupType;
        /**
         * Kept apart from groupType so the current type can be changed while the type the row
         * started with is still known; it is set only through setOriginalGroupType.
         */
        private int originalGroupType;

        ConcreteChildData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public MatchTeam getFirstMatchTeam() {
            return firstMatchTeam;
        }

        @Override
        public void setFirstMatchTeam(MatchTeam firstMatchTeam) {
            this.firstMatchTeam = firstMatchTeam;
        }

        @Override
        public MatchTeam getSecondMatchTeam() {
            return secondMatchTeam;
        }

        @Override
        public void setSecondMatchTeam(MatchTeam secondMatchTeam) {
            this.secondMatchTeam = secondMatchTeam;
        }

        @Override
        public Match getEvent() {
            return mEvent;
        }

        @Override
        public void setEvent(Match event) {
            mEvent = event;
        }

        @Override
        public Stadium getMapArea() {
            return mStadium;
        }

        @Override
        public void setMapArea(Stadium stadium) {
            mStadium = stadium;
        }

        @Override
        public Team getPerson() {
            return mTeam;
        }

        @Override
        public void setPerson(Team person) {
            mTeam = person;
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
            originalGroupType = groupType;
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
     * A group row. The boolean flags sort it into blocks (event, ongoing, favourite, bottom,
     * section header, empty placeholder). Those with no-argument setters can only be switched on,
     * never back off, while the others take a value.
     */
    public static final class ConcreteGroupData extends GroupData {
        private int groupType;
        private int originalGroupType;
        private boolean isBottomPart;
        private boolean isSectionHeader;
        private boolean isEventPart;
        private boolean isCalendar;
        private boolean isFavourite;
        private boolean isCollapse;
        private boolean isEmptyFav;
        private boolean isEmtyOngoing;
        private boolean isInFavPart;
        private boolean isInOngoingPart;

        private final long mId;
        private int mSectionDrawable;
        private String mSectionString;
        private int mEventId;
        private String mImageUrl;
        private String mName;
        private String mDateTimeStart;
        private String mDateTimeEnd;

        private Progress progress;

        /**
         * Used for non-event groups. The event id stays 0 and the image, name and time strings
         * stay null.
         */
        ConcreteGroupData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        /**
         * Used for event rows. It stores the event's id, name and start and end strings as given.
         */
        ConcreteGroupData(long id, int groupType, int eventId, String imageUrl, String name, String datetime_start, String datetime_end) {
            mId = id;
            this.groupType = groupType;
            mEventId = eventId;
            mImageUrl = imageUrl;
            mName = name;
            mDateTimeStart = datetime_start;
            mDateTimeEnd = datetime_end;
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
        public void setSectionString(String sectionString) {
            mSectionString = sectionString;
        }

        @Override
        public boolean isFavourite() {
            return isFavourite;
        }

        @Override
        public void setFavourite(boolean favourite) {
            isFavourite = favourite;
        }

        @Override
        public boolean isCalendar() {
            return isCalendar;
        }

        @Override
        public void setCalendar(boolean calendar) {
            isCalendar = calendar;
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
            originalGroupType = groupType;
        }

        @Override
        public boolean isBottomPart() {
            return isBottomPart;
        }

        @Override
        public void setIsBottomPart(boolean isBottomPart) {
            this.isBottomPart = isBottomPart;
        }

        /**
         * One-way: no method clears this flag once it is set.
         */
        @Override
        public void setSectionHeader() {
            isSectionHeader = true;
        }

        @Override
        public boolean isSectionHeader() {
            return isSectionHeader;
        }

        @Override
        public boolean isEventPart() {
            return isEventPart;
        }

        /**
         * One-way like setSectionHeader. Each event row adder calls it, and no other shown method
         * does.
         */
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
        public void setOngoingPart(boolean isOngoingPart) {
            this.isInOngoingPart = isOngoingPart;
        }

        @Override
        public boolean isFavouritePart() {
            return isInFavPart;
        }

        @Override
        public void setFavouritePart(boolean isFavouritePart) {
            this.isInFavPart = isFavouritePart;
        }

        @Override
        public boolean isCollapse() {
            return isCollapse;
        }

        @Override
        public void setCollapse(boolean collapse) {
            isCollapse = collapse;
        }
    }

    /**
     * Pairs one group with its children. Children are inserted by index, so the list order is the
     * display order within the group.
     */
    private static class GroupSet {
        private ConcreteGroupData mGroup;
        private List<ConcreteChildData> mChildren;
        private IdGenerator mChildIdGenerator;

        public GroupSet(ConcreteGroupData group) {
            mGroup = group;
            mChildren = new LinkedList<>();
            mChildIdGenerator = new IdGenerator();
        }

        public void addNewChildData(int position, ConcreteChildData child) {
            mChildren.add(position, child);
        }
    }

    /**
     * Starts at 0 and post-increments: the first next() returns 0, then 1, then 2, and so on.
     */
    private static class IdGenerator {
        long mId;

        public long next() {
            return mId++;
        }
    }

    public ExampleDataProvider() {
        mData = new LinkedList<>();
        mGroupIdGenerator = new IdGenerator();
        mChildIdGenerator = new IdGenerator();
    }

    @Override
    public void addChildMatchInfo(int groupPosition, int childPosition, Match event) {
        // The id is taken before the insert. If the insert then throws on a bad position, that id
        // is used up and skipped.
        final long newChildId = mChildIdGenerator.next();
        // A match payload is stored with the CHILD_ITEM_VIEW_TYPE_PERSON view type. groupPosition
        // must name an existing group and childPosition must lie from 0 to that group's child
        // count. With 2 children, 2 appends and 0 prepends; anything else makes the list throw
        // IndexOutOfBoundsException.
        final ConcreteChildData item = new ConcreteChildData(newChildId, Constants.CHILD_ITEM_VIEW_TYPE_PERSON);
        item.setEvent(event);
        mData.get(groupPosition).addNewChildData(childPosition, item);
    }

    @Override
    public void addChildPlace(int groupPosition, int childPosition, Stadium map_area) {
        final long newChildId = mChildIdGenerator.next();
        // Same insert rules as addChildMatchInfo. The stadium is stored through setMapArea under
        // the PLACE view type.
        final ConcreteChildData item = new ConcreteChildData(newChildId, Constants.CHILD_ITEM_VIEW_TYPE_PLACE);
        item.setMapArea(map_area);
        mData.get(groupPosition).addNewChildData(childPosition, item);
    }

    @Override
    public void addChildInfo(int groupPosition, int childPosition, MatchTeam match_team_1, MatchTeam match_team_2) {
        final long newChildId = mChildIdGenerator.next();
        // Both teams go into one child under the INFO view type. Either team may be null, since
        // nothing here checks them.
        final ConcreteChildData item = new ConcreteChildData(newChildId, Constants.CHILD_ITEM_VIEW_TYPE_INFO);
        item.setFirstMatchTeam(match_team_1);
        item.setSecondMatchTeam(match_team_2);
        mData.get(groupPosition).addNewChildData(childPosition, item);
    }

    @Override
    public void addBreak(int groupPosition) {
        final long newId = mGroupIdGenerator.next();
        // A break has only its type, which is also copied to the original type. It has no flags
        // and no event data.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.BREAK);
        groupitem.setOriginalGroupType(Constants.BREAK);
        // groupPosition may range from 0 to the current group count. Inserting shifts the group at
        // that position and all later ones down by one.
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addEventSection(int groupPosition, Match event, Context mContext) {
        final long newId = mGroupIdGenerator.next();
        // The image URL is always the empty string here. The progress below is worked out once,
        // from the start and end strings and the context, at insert time, and it only changes if
        // setProgress is called again.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM, event.getId(), "", event.getName(), event.getDatetime_start(), event.getDatetime_end());
        groupitem.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM);
        groupitem.setIsBottomPart(false);
        groupitem.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), mContext));
        groupitem.setEventPart();
        // The favourite flag holds whatever EventIdSql.checkEventId returns for this event's id
        // when the row is built.
        groupitem.setFavourite(EventIdSql.checkEventId(event.getId()));
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addEventOngoingSection(int groupPosition, Match event, Context mContext) {
        final long newId = mGroupIdGenerator.next();
        // Builds the same row as addEventSection, but also marks the group as belonging to the
        // ongoing block.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM, event.getId(), "", event.getName(), event.getDatetime_start(), event.getDatetime_end());
        groupitem.setIsBottomPart(false);
        groupitem.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), mContext));
        groupitem.setEventPart();
        groupitem.setFavourite(EventIdSql.checkEventId(event.getId()));
        groupitem.setOngoingPart(true);
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addEventFavouriteSection(int groupPosition, Match event, Context mContext) {
        final long newId = mGroupIdGenerator.next();
        // Builds the same row as addEventSection, but also marks the group as belonging to the
        // favourites block.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_ITEM, event.getId(), "", event.getName(), event.getDatetime_start(), event.getDatetime_end());
        groupitem.setIsBottomPart(false);
        groupitem.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), mContext));
        groupitem.setEventPart();
        groupitem.setFavourite(EventIdSql.checkEventId(event.getId()));
        groupitem.setFavouritePart(true);
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addEventBottomSection(int groupPosition, Match event, Context mContext) {
        final long newId = mGroupIdGenerator.next();
        // A bottom row uses the BOTTOM_ITEM type for both its current and original type, and sets
        // isBottomPart. No favourite lookup is made, so isFavourite stays false.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM, event.getId(), "", event.getName(), event.getDatetime_start(), event.getDatetime_end());
        groupitem.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_BOTTOM_ITEM);
        groupitem.setIsBottomPart(true);
        groupitem.setProgress(Constants.getProgress(event.getDatetime_start(), event.getDatetime_end(), mContext));
        groupitem.setEventPart();
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addSectionHeader(int groupPosition, int drawable, String text) {
        final long newId = mGroupIdGenerator.next();
        // A header stores a drawable resource id and a text, sets both type fields, and sets the
        // one-way section-header flag.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        groupitem.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        groupitem.setSectionDrawable(drawable);
        groupitem.setSectionString(text);
        groupitem.setSectionHeader();
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    /**
     * true gives EMPTY_ONGOING_CONTAINER with the ongoing-empty flag, false gives
     * EMPTY_FAV_CONTAINER with the favourites-empty flag. Both also count as section headers.
     */
    @Override
    public void addSectionEmpty(int groupPosition, boolean isOngoing) {
        final long newId = mGroupIdGenerator.next();
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, isOngoing ? Constants.EMPTY_ONGOING_CONTAINER : Constants.EMPTY_FAV_CONTAINER);
        groupitem.setSectionHeader();
        if (isOngoing) {
            groupitem.setEmptyOngoingContainer();
        } else {
            groupitem.setEmptyFavContainer();
        }
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public void addSearch(int groupPosition) {
        final long newId = mGroupIdGenerator.next();
        // Only the SEARCH type is set. All flags stay false and the original type stays 0.
        final ConcreteGroupData groupitem = new ConcreteGroupData(newId, Constants.SEARCH);
        mData.add(groupPosition, new GroupSet(groupitem));
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // No explicit range check is made here. A bad groupPosition fails inside List.get instead.
        return mData.get(groupPosition).mChildren.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        // Checked up front, so the exception message names the bad position.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition).mGroup;
    }

    @Override
    public ChildData getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List<ConcreteChildData> children = mData.get(groupPosition).mChildren;
        // Checked against the chosen group's own child count, after the group position has passed
        // its check.
        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void removeEvent(int groupPosition) {mData.remove(groupPosition);mData.remove(groupPosition);mData.remove(groupPosition);
    }

    @Override
    public void clear() {
        // Removes every group along with its children. The id counters keep their values.
        mData.clear();
    }

    @Override
    public void clearAllWithoutFirst() {
        int groupCount = getGroupCount();
        // Runs from the last index down to 1, so each removal leaves the indices still to visit
        // unchanged. Index 0 is kept. With zero or one group the loop does not run.
        for (int i=groupCount-1; i>0; i--) {
            mData.remove(i);
        }
    }

    @Override
    public void removeGroup(int groupPosition) {
        // The group's children go with it, since they live inside its GroupSet.
        mData.remove(groupPosition);
    }
}

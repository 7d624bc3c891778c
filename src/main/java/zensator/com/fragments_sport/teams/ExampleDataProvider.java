/*
 * Implements the expandable-list data model as a linked list of GroupSet entries, each pairing one
 * group item with its ordered children. Each add method takes a fresh id, builds the item with its
 * type code and payload, and inserts it at the given position, shifting later entries down. Group
 * ids and child ids come from two generators owned by the provider. The child generator is shared
 * by all groups, so a child id is unique across the whole list. Neither generator is reset by
 * clear, so ids from before a clear are not handed out again.
 */
package zensator.com.fragments_sport.teams;

import java.util.LinkedList;
import java.util.List;

import zensator.com.model_sport.Match;
import zensator.com.model_sport.TeamMatches;

public class ExampleDataProvider extends AbstractDataProvider {

    /**
     * List order is display order, so group positions are indexes into this list.
     */
    private List<GroupSet> mData;
    private IdGenerator mGroupIdGenerator;
    private IdGenerator mChildIdGenerator;

    public ExampleDataProvider() {
        mData = new LinkedList<>();

        // Id generator is used for creating stable IDs.
        mGroupIdGenerator = new IdGenerator();
        mChildIdGenerator = new IdGenerator();
    }

    @Override
    public void addGuestInfo(TeamMatches teamMatches, int group_position, int child_position) {
        long id = mChildIdGenerator.next();
        ConcreteChildData data = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO);
        data.setPersonEvents(teamMatches);
        // mData.get throws IndexOutOfBoundsException if no group exists at group_position;
        // child_position may range from 0 up to the current child count, where it appends.
        mData.get(group_position).addNewChildData(child_position, data);
    }

    @Override
    public void addGuestEvent(Match match, int group_position, int child_position) {
        long id = mChildIdGenerator.next();
        // Match rows use the guests-place code, while team info rows use the guests-info code.
        ConcreteChildData data = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE);
        data.setBaseEvent(match);
        mData.get(group_position).addNewChildData(child_position, data);
    }

    @Override
    public void addSearch(int groupPosition) {
        long id = mGroupIdGenerator.next();
        // Search groups leave the original group type at its default of 0.
        ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.SEARCH);
        mData.add(groupPosition, new GroupSet(newItem));
    }

    @Override
    public void addGuestSection(int group_position, TeamMatches guestSection) {
        long id = mGroupIdGenerator.next();
        ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM);
        // Recording the original type lets setGroupType change the current type while the creation
        // type can still be read back.
        newItem.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM);
        newItem.setPersonEvents(guestSection);
        mData.add(group_position, new GroupSet(newItem));
    }

    @Override
    public void addSectionHeader(int group_position, int drawable, String name) {
        long id = mGroupIdGenerator.next();
        ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        newItem.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        newItem.setSectionDrawable(drawable);
        newItem.setSectionString(name);
        // Only section headers get the header flag set; every other group keeps isSectionHeader
        // false.
        newItem.setSectionHeader();
        mData.add(group_position, new GroupSet(newItem));
    }

    @Override
    public void addBreak(int group_position) {
        long id = mGroupIdGenerator.next();
        ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.BREAK);
        newItem.setOriginalGroupType(Constants.BREAK);
        mData.add(group_position, new GroupSet(newItem));
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // No explicit range check here; LinkedList.get still throws IndexOutOfBoundsException for
        // a bad position.
        return mData.get(groupPosition).mChildren.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        // Checked up front so the exception message names the bad position.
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

        List<ConcreteChildData> children = mData.get(groupPosition).mChildren;

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void clear() {
        // Only the groups are dropped; both generators keep counting, so items added after a clear
        // get new ids.
        mData.clear();
    }

    /**
     * Keeps a group item and its children together, so inserting or removing a group moves its
     * children with it.
     */
    private static class GroupSet {
        private ConcreteGroupData mGroup;
        private List<ConcreteChildData> mChildren;
        private IdGenerator mChildIdGenerator;

        public GroupSet(ConcreteGroupData item) {
            mGroup = item;
            mChildren = new LinkedList<>();
            mChildIdGenerator = new IdGenerator();
        }

        public void addNewChildData(int pos, ConcreteChildData data) {
            // Inserting at pos shifts existing children at pos and after down by one.
            mChildren.add(pos, data);
        }
    }

    // NOTE: Don't use the item ID as an array index.
    private static class IdGenerator {
        /**
         * Starts at 0; next returns the current value and then increments, so calls yield 0, 1, 2
         * and so on.
         */
        long mId;

        public long next() {
            return mId++;
        }
    }

    /**
     * Child rows store their view type in the groupType field, set from the CHILD_ITEM_VIEW_TYPE
     * code given at construction.
     */
    public static final class ConcreteChildData extends ChildData {

        private final long mId;
        private TeamMatches mTeamMatches;
        private Match mMatch;
        private int groupType;
        private int originalGroupType;

        /**
         * The id is final, while the type can still be changed through setGroupType.
         */
        ConcreteChildData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public TeamMatches getPersonEvents() {
            return mTeamMatches;
        }

        @Override
        public void setPersonEvents(TeamMatches teamMatches) {
            mTeamMatches = teamMatches;
        }

        @Override
        public Match getBaseEvent() {
            return mMatch;
        }

        @Override
        public void setBaseEvent(Match match) {
            mMatch = match;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setGroupType(int type) {
            groupType = type;
        }

        @Override
        public int getOriginalGroupType() {
            return originalGroupType;
        }

        @Override
        public void setOriginalGroupType(int type) {
            originalGroupType = type;
        }
    }

    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private boolean isSectionHeader;
        private int mSectionDrawable;
        private String mSectionString;
        private TeamMatches mTeamMatches;
        private int groupType;
        private int originalGroupType;

        /**
         * The header flag, icon, title and payload start at their defaults until the matching
         * setters are called.
         */
        ConcreteGroupData(long id, int type) {
            mId = id;
            groupType = type;
        }


        @Override
        public void setSectionHeader() {
            isSectionHeader = true;
        }

        @Override
        public boolean isSectionHeader() {
            return isSectionHeader;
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
        public void setSectionString(String name) {
            mSectionString = name;
        }

        @Override
        public TeamMatches getPersonEvents() {
            return mTeamMatches;
        }

        @Override
        public void setPersonEvents(TeamMatches teamMatches) {
            mTeamMatches = teamMatches;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setGroupType(int type) {
            groupType = type;
        }

        @Override
        public int getOriginalGroupType() {
            return originalGroupType;
        }

        @Override
        public void setOriginalGroupType(int type) {
            originalGroupType = type;
        }
    }
}

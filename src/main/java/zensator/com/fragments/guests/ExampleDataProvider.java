/*
 * Holds the rows of an expandable guest list in memory as a linked list of group sets, each
 * pairing one group row with its linked list of child rows. The add methods build a row with a
 * fresh id and a view type from Constants, then insert it at the given position. Inserting shifts
 * later rows down by one. Group ids and child ids come from two counters shared across the whole
 * provider, so callers may mix add calls in any order and read the rows back through the count and
 * getter methods.
 */
package zensator.com.fragments.guests;

import java.util.LinkedList;
import java.util.List;

import zensator.com.model.BaseEvent;
import zensator.com.model.PersonEvents;

public class ExampleDataProvider extends AbstractDataProvider {
    /**
     * Order in this list is the display order of groups. Positional get and add walk the linked
     * list, so each call costs time in proportion to the position.
     */
    private List<GroupSet> mData;
    private IdGenerator mGroupIdGenerator;
    /**
     * One counter serves the children of every group, so two children in different groups never
     * share an id.
     */
    private IdGenerator mChildIdGenerator;

    public ExampleDataProvider() {
        mData = new LinkedList<>();
        mGroupIdGenerator = new IdGenerator();
        mChildIdGenerator = new IdGenerator();
    }

    @Override
    public void addGuestInfo(PersonEvents personEvents, int groupPosition, int childPosition) {
        final long id = mChildIdGenerator.next();
        ConcreteChildData child = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_INFO);
        child.setPersonEvents(personEvents);
        // mData.get throws IndexOutOfBoundsException if groupPosition is not an existing group.
        // childPosition may range from 0 to the current child count, where the count itself
        // appends.
        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    @Override
    public void addGuestEvent(BaseEvent baseEvent, int groupPosition, int childPosition) {
        final long id = mChildIdGenerator.next();
        ConcreteChildData child = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_GUESTS_PLACE);
        child.setBaseEvent(baseEvent);
        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    @Override
    public void addSearch(int groupPosition) {
        final long groupId = mGroupIdGenerator.next();
        // Search rows get no original group type, so getOriginalGroupType returns the int default
        // 0 for them.
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.SEARCH);
        // groupPosition may range from 0 to getGroupCount(). For example, adding at 0 to a list of
        // three groups moves them to positions 1 through 3.
        mData.add(groupPosition, new GroupSet(group));
    }


    @Override
    public void addGuestSection(int groupPosition, PersonEvents personEvents){
        //Adds a guest section for the given person
        final long groupId = mGroupIdGenerator.next();
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM);
        // Recording the original type lets the current type change later while the creation type
        // is still known.
        group.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_GUESTS_SECTION_ITEM);
        group.setPersonEvents(personEvents);
        mData.add(groupPosition, new GroupSet(group));
    }


    @Override
    public void addSectionHeader(int groupPosition, int drawable, String sectionName) {
        //Adds just a header
        final long groupId = mGroupIdGenerator.next();
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        group.setOriginalGroupType(Constants.GROUP_ITEM_VIEW_TYPE_SECTION_HEADER);
        group.setSectionDrawable(drawable);
        group.setSectionString(sectionName);
        // This flag is only ever set to true. No setter clears it.
        group.setSectionHeader();
        mData.add(groupPosition, new GroupSet(group));
    }

    @Override
    public void addBreak(int groupPosition) {
        final long groupId = mGroupIdGenerator.next();
        final ConcreteGroupData group = new ConcreteGroupData(groupId, Constants.BREAK);
        group.setOriginalGroupType(Constants.BREAK);
        mData.add(groupPosition, new GroupSet(group));
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // There is no explicit range check here. An invalid groupPosition still throws
        // IndexOutOfBoundsException from the list itself, but without the position in the message.
        return mData.get(groupPosition).mChildren.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
        // The check runs before the list access so that the exception message carries the bad
        // position.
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

        final GroupSet group = mData.get(groupPosition);

        // Child bounds are checked against this group's own child list, after the group position
        // has been validated.
        if (childPosition < 0 || childPosition >= group.mChildren.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return group.mChildren.get(childPosition);
    }


    @Override
    public void clear(){
        // The id counters are not reset, so ids issued after clear continue from where they
        // stopped and never repeat ids given out before.
        mData.clear();
    }

    private static class GroupSet {

        private ConcreteGroupData mGroup;
        private List<ConcreteChildData> mChildren;
        private IdGenerator mChildIdGenerator;

        public GroupSet(ConcreteGroupData group) {
            mGroup = group;
            mChildren = new LinkedList<ConcreteChildData>();
            mChildIdGenerator = new IdGenerator();
        }

        /**
         * position follows List.add rules: 0 to the current size, with the size appending at the
         * end.
         */
        public void addNewChildData(int position, ConcreteChildData child){
            mChildren.add(position, child);
        }

    }

    private static class IdGenerator {

        // NOTE: if you use `Stable IDs` and add a new item, you must NOT reuse removed item's IDs.
        // to do that you should assign a unique ID for each items.

        long mId;

        /**
         * Ids start at 0 and rise by one per call. Post-increment returns the current value before
         * moving on.
         */
        public long next() {
            return mId++;
        }
    }

    public static final class ConcreteChildData extends ChildData {

        /**
         * Only the id and the current type are set here. The original type stays 0 until
         * setOriginalGroupType is called, and the provider's add methods never call it for
         * children.
         */
        ConcreteChildData(long id, int groupType){
            mId = id;
            this.groupType = groupType;
        }

        /**
         * The id is final, so it stays fixed while the child's type and contents change.
         */
        private final long mId;
        private PersonEvents mPersonEvents;
        private BaseEvent mBaseEvent;
        private int groupType;
        private int originalGroupType;

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public PersonEvents getPersonEvents() {
            return mPersonEvents;
        }

        @Override
        public void setPersonEvents(PersonEvents personEvents) {
            mPersonEvents = personEvents;
        }

        @Override
        public BaseEvent getBaseEvent() {
            return mBaseEvent;
        }

        @Override
        public void setBaseEvent(BaseEvent baseEvent) {
            mBaseEvent = baseEvent;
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



    }

    public static final class ConcreteGroupData extends GroupData {

        /**
         * The original group type starts at 0, and the provider's add methods set it afterwards
         * for guest sections, headers and breaks.
         */
        ConcreteGroupData(long id, int groupType){
            mId = id;
            this.groupType = groupType;
        }

        private final long mId;
        /**
         * Kept apart from groupType, so a row stays marked as a header even if its current type is
         * changed.
         */
        private boolean isSectionHeader;
        private int mSectionDrawable;
        private String mSectionString;
        private PersonEvents mPersonEvents;
        private int groupType;
        private int originalGroupType;



        @Override
        public void setSectionHeader(){
            this.isSectionHeader = true;
        }

        @Override
        public boolean isSectionHeader(){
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
        public void setSectionDrawable(int sectionDrawable) {
            this.mSectionDrawable = sectionDrawable;
        }

        @Override
        public void setSectionString(String sectionTitle) {
            this.mSectionString = sectionTitle;
        }

        @Override
        public PersonEvents getPersonEvents() {
            return mPersonEvents;
        }

        @Override
        public void setPersonEvents(PersonEvents personEvents) {
            mPersonEvents = personEvents;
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
    }
}

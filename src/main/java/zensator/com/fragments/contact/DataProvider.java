/*
 * Stores the contact list as a list of groups, each with its own list of children, behind the
 * AbstractDataProvider contract. Every insert takes the next id from a group-wide or child-wide
 * counter, wraps the contact with a view type, and inserts it at the given position, shifting
 * later entries. Readers use the counts and the checked getters to walk groups and children by
 * position. For example, addContactSection(0, a), addContactInfo(0, 0, b), addContactTime(0, 1, c)
 * and then addContactBottomSection(1, d) gives groups with ids 0 and 1, where group 0 holds
 * children 0 and 1.
 */
package zensator.com.fragments.contact;

import java.util.LinkedList;
import java.util.List;

import zensator.com.model.Contact;

/**
 * This is main data provider class for our contact. Inner classes GroupSet, ConcreteChildData etc. are the main components of our adapter from recyclerExpandableView.
 */

public class DataProvider extends AbstractDataProvider {

    /**
     * Group order here is display order; positions are list indices, not ids.
     */
    private List<GroupSet> mData;
    /**
     * Group ids and child ids come from separate counters, so each kind stays unique across all
     * groups.
     */
    private IdGenerator mGroupIdGenerator;
    private IdGenerator mChildIdGenerator;

    private static class GroupSet {

        private ConcreteGroupData mGroup;
        private List<ConcreteChildData> mChildren;
        private IdGenerator mChildIdGenerator;

        public GroupSet(ConcreteGroupData mGroup) {
            this.mGroup = mGroup;
            this.mChildren = new LinkedList<>();
            mChildIdGenerator = new IdGenerator();
        }

        public void addNewChildData(int childPosition, ConcreteChildData child) {
            mChildren.add(childPosition, child);
        }
    }

    /**
     * Counts from 0: next returns the current value and then increments it, so the first three
     * calls give 0, 1 and 2.
     */
    private static class IdGenerator {
        long mId;

        public long next() {
            return mId++;
        }
    }

    /**
     * The counters are created once here and clear never resets them, so ids are not reused after
     * the list is emptied.
     */
    public DataProvider() {
        mData = new LinkedList<>();
        mGroupIdGenerator = new IdGenerator();
        mChildIdGenerator = new IdGenerator();
    }

    @Override
    public void addContactBottomSection(int groupPosition, Contact object) {
        final long id = mGroupIdGenerator.next();
        final ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM);
        newItem.setIsBottomPart(true);
        newItem.setContact(object);

        // The position must be between 0 and the current group count inclusive, or the list throws
        // IndexOutOfBoundsException; a later group moves down one place.
        mData.add(groupPosition, new GroupSet(newItem));
    }

    @Override
    public void addContactTime(int groupPosition, int childPosition, Contact object) {
        // The id comes from the provider-wide child counter, so children in different groups never
        // share an id.
        final long id = mChildIdGenerator.next();
        final ConcreteChildData child = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_TIME);
        child.setContact(object);
        // The group must already exist at groupPosition, and childPosition must be between 0 and
        // that group's child count.
        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    @Override
    public void addContactInfo(int groupPosition, int childPosition, Contact object) {
        final long id = mChildIdGenerator.next();
        final ConcreteChildData child = new ConcreteChildData(id, Constants.CHILD_ITEM_VIEW_TYPE_CONTACT_INFO);
        child.setContact(object);
        mData.get(groupPosition).addNewChildData(childPosition, child);
    }

    @Override
    public void addContactSection(int groupPosition, Contact object) {
        final long id = mGroupIdGenerator.next();
        final ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER);
        newItem.setIsBottomPart(false);
        newItem.setContact(object);

        mData.add(groupPosition, new GroupSet(newItem));
    }

    @Override
    public void addBreak(int groupPosition) {
        final long id = mGroupIdGenerator.next();
        // A break carries no contact and keeps the default bottom flag of false.
        final ConcreteGroupData newItem = new ConcreteGroupData(id, Constants.BREAK);

        mData.add(groupPosition, new GroupSet(newItem));
    }


    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Unlike the getters below, this has no explicit range check; an invalid position fails
        // inside the list lookup.
        return mData.get(groupPosition).mChildren.size();
    }

    @Override
    public GroupData getGroupItem(int groupPosition) {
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

        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return children.get(childPosition);
    }

    @Override
    public void clear() {
        // Only the groups are dropped; the id counters keep running, so new items continue from
        // the last ids.
        mData.clear();
    }

    /**
     * The id and view type are fixed at construction, while the contact and bottom flag can change
     * afterwards.
     */
    public static final class ConcreteGroupData extends GroupData {

        private final long mId;
        private boolean isBottomPart;
        private final int groupType;
        private Contact mContact;

        ConcreteGroupData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        @Override
        public long getGroupId() {
            return mId;
        }

        @Override
        public boolean isBottomPart() {
            return isBottomPart;
        }

        @Override
        public void setIsBottomPart(boolean isBottomPart) {
            this.isBottomPart = isBottomPart;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setContact(Contact contact) {
            this.mContact = contact;
        }

        @Override
        public Contact getContact() {
            return mContact;
        }
    }

    public static final class ConcreteChildData extends ChildData {

        /**
         * Despite its name, this holds one of the child view types, info or time.
         */
        private final int groupType;

        private long mId;
        private Contact mContact;

        ConcreteChildData(long id, int groupType) {
            mId = id;
            this.groupType = groupType;
        }

        @Override
        public long getChildId() {
            return mId;
        }

        @Override
        public int getGroupType() {
            return groupType;
        }

        @Override
        public void setContact(Contact contact) {
            this.mContact = contact;
        }

        @Override
        public Contact getContact() {
            return mContact;
        }
    }

}

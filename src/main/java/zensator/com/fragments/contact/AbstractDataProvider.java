/*
 * Defines the data contract for a two-level contact list. Groups are inserted by position as
 * contact sections, bottom sections or breaks, and children are inserted by group and child
 * position. Reads go through counts and positional getters that return group and child data
 * carrying a view type, a contact and stable ids.
 */
package zensator.com.fragments.contact;

import zensator.com.model.Contact;

/**
 * This is abstract class for main data provider class
 */
public abstract class AbstractDataProvider {

    abstract public void addContactBottomSection(int groupPosition, Contact object);

    abstract public void addContactTime(int groupPosition, int childPosition, Contact object);

    abstract public void addContactInfo(int groupPosition, int childPosition, Contact object);

    abstract public void addContactSection(int groupPosition, Contact object);

    abstract public void addBreak(int groupPosition);


    abstract public int getGroupCount();

    abstract public int getChildCount(int groupPosition);

    abstract public GroupData getGroupItem(int groupPosition);

    abstract public ChildData getChildItem(int groupPosition, int childPosition);

    abstract public void clear();

    /**
     * Children expose an id that stays fixed while they move in the list.
     */
    public static abstract class ChildData extends BaseData {
        abstract public long getChildId();
    }

    public static abstract class GroupData extends BaseData {
        abstract public long getGroupId();

        abstract public boolean isBottomPart();

        /**
         * Marks a group as a bottom section rather than a header, independently of its view type.
         */
        abstract public void setIsBottomPart(boolean bottomPart);
    }

    public static abstract class BaseData {
        abstract public int getGroupType();

        abstract public void setContact(Contact contact);

        abstract public Contact getContact();
    }
}

/*
 * Holds view type numbers for the contact list. Group and child types each count from 0, so a
 * value only has meaning together with its level.
 */
package zensator.com.fragments.contact;

public class Constants {

    /** Group item view types. */
    protected static final int GROUP_ITEM_VIEW_TYPE_CONTACT_HEADER = 0;
    protected static final int GROUP_ITEM_VIEW_TYPE_CONTACT_BOTTOM = 1;
    protected static final int BREAK = 2;

    /** Child item view types */
    protected static final int CHILD_ITEM_VIEW_TYPE_CONTACT_INFO = 0;
    protected static final int CHILD_ITEM_VIEW_TYPE_CONTACT_TIME = 1;
}

/*
 * Defines a two-level list of group rows, each with its own ordered child rows, addressed by group
 * position and child position. The add methods insert rows at given positions, clear empties the
 * list, and the nested data types describe what one group or child row holds.
 */
package zensator.com.fragments.guests;

import zensator.com.model.BaseEvent;
import zensator.com.model.PersonEvents;

public abstract class AbstractDataProvider {
    public abstract GroupData getGroupItem(int groupPosition);
    public abstract ChildData getChildItem(int groupPosition, int childPosition);
    public abstract int getGroupCount();
    public abstract int getChildCount(int groupPosition);
    public abstract void addGuestInfo(PersonEvents personEvents, int groupPosition, int childPosition);
    public abstract void addGuestEvent(BaseEvent baseEvent, int groupPosition, int childPosition);
    public abstract void addSearch(int groupPosition);
    public abstract void addGuestSection(int groupPosition, PersonEvents personEvents);
    public abstract void addSectionHeader(int groupPosition, int drawable, String sectionTitle);
    public abstract void addBreak(int groupPosition);
    public abstract void clear();

    /**
     * Each row keeps a current type that callers may change, and a separate original type set on
     * its own, so the type given when the row was built can still be read after the current one
     * changes.
     */
    public abstract static class BaseData{
        public abstract int getGroupType();
        public abstract void setGroupType(int groupType);
        public abstract int getOriginalGroupType();
        public abstract void setOriginalGroupType(int groupType);
    }

    /**
     * A group row may be a section header with a drawable id and title, or may hold one person's
     * events. getGroupId identifies the group.
     */
    public abstract static class GroupData extends BaseData{
        public abstract long getGroupId();
        public abstract void setSectionHeader();
        public abstract boolean isSectionHeader();
        public abstract int getSectionDrawable();
        public abstract String getSectionString();
        public abstract PersonEvents getPersonEvents();
        public abstract void setSectionDrawable(int sectionDrawable);
        public abstract void setSectionString(String sectionTitle);
        public abstract void setPersonEvents(PersonEvents personEvents);

    }

    /**
     * A child row holds a person's events or a single event, each through its own getter and
     * setter.
     */
    public abstract static class ChildData extends BaseData{
        public abstract long getChildId();
        public abstract PersonEvents getPersonEvents();
        public abstract void setPersonEvents(PersonEvents personEvents);
        public abstract BaseEvent getBaseEvent();
        public abstract void setBaseEvent(BaseEvent baseEvent);
    }

}

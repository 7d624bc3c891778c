/*
 * Declares the two-level model behind an expandable team list: an ordered list of groups, each
 * with its own ordered children, addressed by position. Callers build the list with insert methods
 * for each row kind (section header, team section, search row, break, team info, match) and empty
 * it with clear. BaseData gives every item a current type and an original type. GroupData adds a
 * section icon and title, a header flag, a stable id and a TeamMatches. ChildData adds a stable
 * id, a TeamMatches and a Match.
 */
package zensator.com.fragments_sport.teams;

import zensator.com.model_sport.Match;
import zensator.com.model_sport.TeamMatches;

/**
 * Defines the data which is backing the adapter.
 */
public abstract class AbstractDataProvider {

    abstract public int getGroupCount();

    /**
     * Counts only the children of the group at groupPosition.
     */
    abstract public int getChildCount(int groupPosition);

    abstract public GroupData getGroupItem(int groupPosition);

    abstract public ChildData getChildItem(int groupPosition, int childPosition);

    /**
     * Inserts a child row into the group at group_position, at child_position among that group's
     * children.
     */
    public abstract void addGuestInfo(TeamMatches teamMatches, int group_position, int child_position);

    public abstract void addGuestEvent(Match match, int group_position, int child_position);

    public abstract void addSearch(int groupPosition);

    /**
     * Inserts a whole group at group_position, so existing groups from that index on move down by
     * one.
     */
    public abstract void addGuestSection(int group_position, TeamMatches guestSection);

    public abstract void addSectionHeader(int group_position, int drawable, String name);

    public abstract void addBreak(int groupPosition);

    public abstract void clear();

    /**
     * The type pair lets the current type be changed with setGroupType while getOriginalGroupType
     * still returns the type recorded at creation.
     */
    public static abstract class BaseData {

        abstract public void setGroupType(int type);

        abstract public int getGroupType();

        abstract public void setOriginalGroupType(int type);

        abstract public int getOriginalGroupType();
    }

    public static abstract class GroupData extends BaseData {

        abstract public String getSectionString();

        abstract public boolean isSectionHeader();

        abstract public void setSectionHeader();

        abstract public long getGroupId();

        abstract public int getSectionDrawable();

        abstract public void setSectionDrawable(int drawable);

        abstract public void setSectionString(String name);

        abstract public TeamMatches getPersonEvents();

        abstract public void setPersonEvents(TeamMatches guestSection);

    }

    public static abstract class ChildData extends BaseData {
        public abstract long getChildId();

        public abstract TeamMatches getPersonEvents();

        public abstract void setPersonEvents(TeamMatches teamMatches);

        abstract public void setBaseEvent(Match match);

        abstract public Match getBaseEvent();
    }

}

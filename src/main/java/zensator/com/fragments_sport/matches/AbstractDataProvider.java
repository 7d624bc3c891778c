/*
 * Declares the model contract for a two-level list of match data, in which groups hold children. A
 * provider exposes group and child counts and positional access. It also has methods that insert
 * typed groups (section headers, search, ongoing, favourite, bottom and plain event sections,
 * empty placeholders, breaks) and children (a team pairing, a stadium, a match) at given
 * positions. GroupData and ChildData both inherit BaseData's current type, original type and
 * Progress value, so any row can carry a type and a progress summary.
 */
package zensator.com.fragments_sport.matches;

import android.content.Context;

import zensator.com.model.Progress;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.MatchTeam;
import zensator.com.model_sport.Stadium;
import zensator.com.model_sport.Team;

public abstract class AbstractDataProvider {

    /**
     * Holds two separately settable type values, a current one and an original one, plus a
     * Progress; changing one type leaves the other as it was.
     */
    public abstract static class BaseData {

        public abstract int getGroupType();

        public abstract void setGroupType(int viewType);

        public abstract int getOriginalGroupType();

        public abstract void setOriginalGroupType(int viewType);

        public abstract void setProgress(Progress progress);

        public abstract Progress getProgress();

    }

    /**
     * A group-level row. setSectionHeader, setEventPart, setEmptyOngoingContainer and
     * setEmptyFavContainer take no argument, so through this contract they can only turn their
     * flag on. The ongoing, favourite, favourite-state, calendar, bottom and collapse flags take a
     * boolean and can be turned either way.
     */
    public abstract static class GroupData extends BaseData {

        public abstract long getGroupId();

        public abstract String getImageUrl();

        public abstract void setSectionDrawable(int drawable);

        public abstract int getSectionDrawable();

        public abstract void setSectionString(String string);

        public abstract String getSectionString();

        public abstract void setEmptyOngoingContainer();

        public abstract boolean isEmptyOngoingContainer();

        public abstract void setEmptyFavContainer();

        public abstract boolean isEmptyFavContainer();

        public abstract String getName();

        public abstract int getEventId();

        public abstract boolean isSectionHeader();

        public abstract void setSectionHeader();

        public abstract boolean isOngoingPart();

        public abstract void setOngoingPart(boolean ongoingPart);

        public abstract boolean isFavouritePart();

        public abstract boolean isEventPart();

        public abstract void setEventPart();

        public abstract void setFavouritePart(boolean favouritePart);

        public abstract boolean isFavourite();

        public abstract void setFavourite(boolean favourite);

        public abstract boolean isCalendar();

        public abstract void setCalendar(boolean calendar);

        public abstract String getDatetimeStart();

        public abstract String getDatetimeEnd();

        public abstract boolean isBottomPart();

        public abstract void setIsBottomPart(boolean isBottomPart);

        public abstract boolean isCollapse();

        public abstract void setCollapse(boolean collapse);
    }

    /**
     * A child row that can carry two MatchTeam sides, a Match, a Stadium and a Team, each with its
     * own setter, plus a long id.
     */
    public abstract static class ChildData extends BaseData {

        public abstract MatchTeam getFirstMatchTeam();

        public abstract void setFirstMatchTeam(MatchTeam match_team);

        public abstract MatchTeam getSecondMatchTeam();

        public abstract void setSecondMatchTeam(MatchTeam match_team);

        public abstract Match getEvent();

        public abstract void setEvent(Match event);

        public abstract Stadium getMapArea();

        public abstract void setMapArea(Stadium mapArea);

        public abstract Team getPerson();

        public abstract void setPerson(Team person);

        public abstract long getChildId();

    }

    public abstract void clear();

    public abstract void clearAllWithoutFirst();

    /**
     * Counts and getters index groups by position; children are addressed by a group position plus
     * a child position within that group.
     */
    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);

    /**
     * Insert methods take the target group position; the event-section variants also receive a
     * Context along with the Match.
     */
    public abstract void addSectionHeader(int position, int sectionResource, String sectionString);

    public abstract void addSearch(int position);

    public abstract void addEventOngoingSection(int position, Match event, Context context);

    public abstract void addEventFavouriteSection(int groupPosition, Match event, Context context);

    public abstract void addEventBottomSection(int groupPosition, Match event, Context context);

    public abstract void addEventSection(int position, Match event, Context context);

    /**
     * Child inserts need both positions, so the group at groupPosition must already exist.
     */
    public abstract void addChildInfo(int groupPosition, int childPosition, MatchTeam firstMatchTeam, MatchTeam secondMatchTeam);

    public abstract void addChildPlace(int groupPosition, int childPosition, Stadium place);

    public abstract void addChildMatchInfo(int groupPosition, int childPosition, Match event);

    public abstract void addSectionEmpty(int position, boolean isOngoing);

    public abstract void addBreak(int position);

    /**
     * Both removal methods take only a group position.
     */
    public abstract void removeGroup(int groupPosition);

    public abstract void removeEvent(int groupPosition);

}

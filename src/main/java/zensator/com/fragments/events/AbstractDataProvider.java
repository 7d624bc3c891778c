/*
 * Declares the data source behind a two-level list of group rows, each with child rows, without
 * implementing it. Group rows carry event fields plus flags marking them as section headers,
 * ongoing, favourite, bottom or empty-container rows. Child rows hold a Person, a MapArea or an
 * Event. Implementations are filled through the add methods, read back by group and child
 * position, and trimmed through the clear and remove methods.
 */
package zensator.com.fragments.events;

import android.content.Context;

import zensator.com.model.Event;
import zensator.com.model.MapArea;
import zensator.com.model.Person;
import zensator.com.model.Progress;

public abstract class AbstractDataProvider {

	/**
	 * Shared by group and child rows: a current type and an original type, each with its own
	 * getter and setter, plus a Progress value.
	 */
	public static abstract class BaseData {
		abstract public int getOriginalGroupType();

		abstract public int getGroupType();

		abstract public void setGroupType(int type);

		abstract public void setOriginalGroupType(int type);

		abstract public void setProgress(Progress progress);

		abstract public Progress getProgress();
	}

	/**
	 * Group row contract: event data (ids, name, start and end strings, image URL) plus the flags
	 * that say what kind of row it is. The no-argument setters (setEventPart, setSectionHeader,
	 * setEmptyOngoingContainer, setEmptyFavContainer) give this contract no way to turn those
	 * flags off again.
	 */
	public static abstract class GroupData extends BaseData {
		abstract public boolean isSectionHeader();

		abstract public long getGroupId();

		abstract public String getName();

		abstract public void setCollapse(boolean collapse);

		abstract public boolean isCollapse();

		abstract public void setCalendar(boolean isCalendar);

		abstract public boolean isCalendar();

		abstract public String getDatetimeStart();

		abstract public String getDatetimeEnd();

		abstract public void setEventPart();

		abstract public boolean isEventPart();

		abstract public void setOngoingPart(boolean isOngoing);

		abstract public boolean isOngoingPart();

		abstract public void setFavouritePart(boolean isFavourite);

		abstract public boolean isFavouritePart();

		abstract public void setIsBottomPart(boolean isBottom);

		abstract public boolean isBottomPart();

		abstract public int getEventId();

		abstract public boolean isFavourite();

		abstract public void setFavourite(boolean isFavourite);

		abstract public String getSectionString();

		abstract public void setSectionHeader();

		abstract public void setSectionString(String sectionString);

		abstract public int getSectionDrawable();

		abstract public void setSectionDrawable(int sectionDrawable);

		abstract public void setEmptyOngoingContainer();

		abstract public boolean isEmptyOngoingContainer();

		abstract public void setEmptyFavContainer();

		abstract public boolean isEmptyFavContainer();

		abstract public String getImageUrl();
	}

	/**
	 * Child row contract: an id plus Person, MapArea and Event slots, each of which can be set.
	 */
	public static abstract class ChildData extends BaseData {
		abstract public Person getPerson();

		abstract public MapArea getMapArea();

		abstract public Event getEvent();

		abstract public long getChildId();

		abstract public void setMapArea(MapArea mapArea);

		abstract public void setPerson(Person person);

		abstract public void setEvent(Event event);
	}

	/**
	 * Group rows are looked up by group position, and child rows by group position plus position
	 * within that group; getGroupCount and getChildCount give the valid ranges.
	 */
	public abstract GroupData getGroupItem(int groupPosition);

	public abstract ChildData getChildItem(int groupPosition, int childPosition);

	public abstract void clear();

	public abstract int getGroupCount();

	public abstract int getChildCount(int groupPosition);


	/**
	 * Group-adding operations are each keyed by an event_id; only the variants that receive an
	 * Event also take a Context.
	 */
	public abstract void addEventOngoingSection(int event_id, Event event, Context context);

	public abstract void addSectionHeader(int event_id, int section_drawable, String section_name);

	public abstract void addEventFavouriteSection(int event_id, Event event, Context context);

	public abstract void addSectionEmpty(int event_id, boolean isOngoing);

	public abstract void addEventSection(int event_id, Event event, Context context);

	public abstract void addEventBottomSection(int event_id, Event event, Context context);

	public abstract void addSearch(int event_id);

	public abstract void addBreak(int event_id);

	/**
	 * Child-adding operations name both the owning group_id and a child_id, and each attaches one
	 * kind of payload: an Event, a MapArea or a Person.
	 */
	public abstract void addChildInfo(int group_id, int child_id, Event event);

	public abstract void addChildPlace(int group_id, int child_id, MapArea mapArea);

	public abstract void addChildPerson(int group_id, int child_id, Person person);

	public abstract void clearAllWithoutFirst();

	/**
	 * Both removals are addressed by group position, not by event id.
	 */
	public abstract void removeGroup(int groupPosition);

	public abstract void removeEvent(int groupPosition);


}

/*
 * One process-wide object carries lists and single items from the screen that loads or picks them
 * to the screen that shows them. Each setter stores the reference it is given, so every reader
 * sees later changes the caller makes to that list. Values stay until the next set call replaces
 * them.
 */
package zensator.com.additional;

import java.util.List;

import zensator.com.model.AccessItem;
import zensator.com.model.Address;
import zensator.com.model.CustomMapPoint;
import zensator.com.model.Event;
import zensator.com.model.MapArea;
import zensator.com.model.MediaItem;
import zensator.com.model.PersonEvents;
import zensator.com.model_sport.Match;
import zensator.com.model_sport.TeamMatches;

/**
 * In-memory holder for the data a screen loaded and the item a detail screen was opened for.
 * Nothing here is persisted.
 */
public class AppSingleton {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppSingleton mInstance = null;

    private List<Event> events;
    private List<PersonEvents> people;
    private Address address;
    private List<Match> matches;
    private List<TeamMatches> teams;
    private AccessItem accessItem;
    private MapArea mapArea;
    private List<CustomMapPoint> headerMapPoints;
    private List<MediaItem> mediaItems;

    private AppSingleton() {
    }

    /**
     * Every call after the first returns the same instance, so all callers share one set of
     * fields.
     */
    public static AppSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new AppSingleton();
        }
        return mInstance;
    }

    /**
     * Like each getter here, returns null until the matching setter has run, so readers must allow
     * for null.
     */
    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<PersonEvents> getPeople() {
        return people;
    }

    public void setPeople(List<PersonEvents> people) {
        this.people = people;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }

    public List<TeamMatches> getTeams() {
        return teams;
    }

    public void setTeams(List<TeamMatches> teams) {
        this.teams = teams;
    }

    public AccessItem getAccessItem() {
        return accessItem;
    }

    public void setAccessItem(AccessItem accessItem) {
        this.accessItem = accessItem;
    }

    public MapArea getMapArea() {
        return mapArea;
    }

    public void setMapArea(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    public List<CustomMapPoint> getHeaderMapPoints() {
        return headerMapPoints;
    }

    public void setHeaderMapPoints(List<CustomMapPoint> headerMapPoints) {
        this.headerMapPoints = headerMapPoints;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    /**
     * Setting null clears the held list, and a screen reading it afterwards gets null rather than
     * an empty list.
     */
    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }
}

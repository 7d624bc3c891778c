/*
 * Read-only record of a place: id, name, description, address, free-text details, an icon URL and
 * separate bus, tram and subway line lists. Each list getter returns the stored list itself, so
 * every holder sees changes made through it.
 */
package zensator.com.model;

import java.util.List;

public class AccessItem {
    int id;
    List<Bus> buses;
    List<Tram> trams;
    List<Subway> subways;
    String name;
    String description;
    Address address;
    String details;
    String icon_url;

    public int getId() {
        return id;
    }

    public List<Bus> getBuses() {
        return buses;
    }

    public List<Tram> getTrams() {
        return trams;
    }

    public List<Subway> getSubways() {
        return subways;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Address getAddress() {
        return address;
    }

    public String getDetails() {
        return details;
    }

    public String getIcon_url() {
        return icon_url;
    }


}

package zensator.com.model;

import java.util.Collection;
import java.util.List;

/**
 * A map area: id, name, description, access information, icon URL, details, a map image URL with
 * its width and height, and its map categories.
 */
public class MapArea {

    int id;
    String name;
    String description;

    AccessItem access;
    String icon_url;
    String details;

    int map_width;
    int map_height;

    String map_url;
    List<MapCategory> map_categories;

    public MapArea() {}

    /**
     * Even the full constructor leaves details null and map_width and map_height at 0.
     */
    public MapArea(int id, String name, String description, AccessItem access, String icon_url, String map_url, List<MapCategory> map_categories) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.access = access;
        this.icon_url = icon_url;
        this.map_url = map_url;
        this.map_categories = map_categories;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public AccessItem getAccess() {
        return access;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getMap_url() {
        return map_url;
    }

    /**
     * Returns the stored list typed as a Collection, so callers share that same list.
     */
    public Collection<MapCategory> getMap_categories() {
        return map_categories;
    }

    public String getDetails() {
        return details;
    }

    public int getMap_height() {
        return map_height;
    }

    public int getMap_width() {
        return map_width;
    }
}

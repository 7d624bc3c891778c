package zensator.com.model;

import java.util.List;

/**
 * Category of map points. The getter returns the stored list itself, so sorting it reorders the
 * category's points.
 */
public class MapCategory {
    int id;
    String name;
    String icon_url;
    List<MapPoint> map_points;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<MapPoint> getMap_points() {
        return map_points;
    }
}

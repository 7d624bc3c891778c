package zensator.com.model;

/**
 * Event data shared by Event and PersonEvents: id, start and end date-time strings, name, icon
 * URL, short content, a has-content flag and map placement. Only short_content and map_area have
 * setters.
 */
public class BaseEvent {
    int id;
    String datetime_start;
    String datetime_end;
    String name;
    String icon_url;
    String short_content;
    boolean has_content;
    /**
     * This id and the map_point object are stored separately and never synced, so either one can
     * be set without the other.
     */
    int map_point_id;
    MapPoint map_point;
    MapArea map_area;

    public int getId() {
        return id;
    }

    public String getDatetime_start() {
        return datetime_start;
    }

    public String getDatetime_end() {
        return datetime_end;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getShort_content() {
        return short_content;
    }

    public void setShort_content(String short_content) {
        this.short_content = short_content;
    }

    public int getMap_point_id() {
        return map_point_id;
    }

    public MapArea getMap_area() {
        return map_area;
    }

    public void setMap_area(MapArea map_area) {
        this.map_area = map_area;
    }

    public MapPoint getMap_point() {
        return map_point;
    }

    public boolean isHas_content() {
        return has_content;
    }

}

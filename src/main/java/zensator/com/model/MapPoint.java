package zensator.com.model;

/**
 * A point on a map: id, name, short content, icon URL, float x and y map coordinates, a beacon id,
 * a has-content flag and tags held as one string.
 */
public class MapPoint {
    int id;
    String name;
    String short_content;
    String icon_url;
    float map_x;
    float map_y;
    String beacon_id;
    boolean has_content;
    String tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public float getMap_x() {
        return map_x;
    }

    public float getMap_y() {
        return map_y;
    }

    public String getBeacon_id() {
        return beacon_id;
    }

    public boolean isHas_content() {
        return has_content;
    }

    public String getTags() {
        return tags;
    }

    /**
     * The icon URL is the only field that can change after creation.
     */
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}

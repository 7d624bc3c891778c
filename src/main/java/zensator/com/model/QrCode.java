package zensator.com.model;

/**
 * Holds a map point id and a map area id.
 */
public class QrCode {

    int map_point_id;
    int map_area_id;

    public int getMap_area_id() {
        return map_area_id;
    }

    public int getMap_point_id() {
        return map_point_id;
    }
}

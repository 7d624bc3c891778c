package zensator.com.model;

import android.util.Pair;

/**
 * Wraps a MapPoint together with a string-int pair and a view type.
 */
public class CustomMapPoint {

    public Pair<String, Integer> pair;
    public MapPoint mapPoint;
    public int viewType;
    /**
     * Keeps the view type given to the constructor, so it can still be read after setViewType
     * changes viewType.
     */
    public int originalViewType;

    public CustomMapPoint(Pair<String, Integer> pair, MapPoint mapPoint, int viewType) {
        this.pair = pair;
        this.mapPoint = mapPoint;
        this.viewType = viewType;
        this.originalViewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getOriginalViewType() {
        return originalViewType;
    }
}

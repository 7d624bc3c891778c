/*
 * Turns one MapArea into a flat RecyclerView list in which each category becomes a header row
 * followed by its points as item rows. Points are sorted by name and can be filtered by a search
 * string. addData builds the rows, stores them in AppSingleton, then hands what the singleton
 * returns to addNewComments, which replaces the adapter contents and redraws. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all dispatch on each row's stored view type. Item rows
 * forward taps to the EventListener, so setEventListener must be called before any row is tapped.
 */
package zensator.com.fragments.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.GlobalRowHolder;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.model.CustomMapPoint;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;

public class MapAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order: header rows carry a name and icon pair, item rows carry a MapPoint.
     * The constructor creates the list and addNewComments only clears and refills it, so it is
     * never null afterwards.
     */
    private List<CustomMapPoint> MapPointList;
    private Context ctx;

    /**
     * View type codes stored on each CustomMapPoint; addData only ever produces ITEM_LAYOUT and
     * HEADER_LAYOUT rows.
     */
    public static final int ITEM_LAYOUT = 0;
    public static final int HEADER_LAYOUT = 1;
    public static final int EMPTY = 3;
    private EventListener mEventListener;

    @Override
    public int getItemViewType(int position) {
        int value=0;
        // Rows built by addData carry ITEM_LAYOUT or HEADER_LAYOUT, and EMPTY is also accepted.
        // Any other value throws here.
        if(MapPointList.get(position).getViewType()==HEADER_LAYOUT){
            value=HEADER_LAYOUT;
        }else if(MapPointList.get(position).getViewType()==ITEM_LAYOUT){
            value=ITEM_LAYOUT;
        }else if(MapPointList.get(position).getViewType()==EMPTY){
            value=EMPTY;
        }else{
            throw new IllegalStateException("Unexpected click event");
        }

        return value;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        // Both row kinds share GlobalRowHolder and differ only in the inflated layout; any other
        // view type throws.
        if (viewType == ITEM_LAYOUT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_map_point_row, null);
            holder = new GlobalRowHolder(view);
        } else if (viewType == HEADER_LAYOUT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view, null);
            holder = new GlobalRowHolder(view);
        } else {
            throw new IllegalStateException("Unexpected click event");
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types other than the two layouts fall through and bind nothing.
        switch (holder.getItemViewType()) {
            case ITEM_LAYOUT:
                onBindItemGroupViewHolder(holder, position);
                break;
            case HEADER_LAYOUT:
                onbBindSectionHeaderGroupViewHolder(holder, position);
                break;
        }
    }

    private void onBindItemGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GlobalRowHolder mapAreaRowHolder = (GlobalRowHolder) holder;

        // The row at this position must have been built with a MapPoint, as addData does for every
        // ITEM_LAYOUT row.
        CustomMapPoint customMapPoint = MapPointList.get(position);

        final MapPoint mapPoint = customMapPoint.mapPoint;

        mapAreaRowHolder.name.setText(mapPoint.getName());

        // A missing or empty icon URL is overwritten on the MapPoint object itself, the same
        // object held in the category's point list, so setImage always receives a non-empty string
        // and falls back to the placeholder drawable.
        if (mapPoint.getIcon_url() == null || mapPoint.getIcon_url().length() == 0) {
            mapPoint.setIcon_url("https://www.google.pl/");
        }

        MyApplication.setImage( mapAreaRowHolder.image1, ctx, mapPoint.getIcon_url(), R.drawable.placeholder_place);

        // Each bind installs new listeners capturing this row's point, so a recycled row never
        // reports the point it showed before. The frame tap and the info tap go to different
        // listener methods.
        mapAreaRowHolder.mapFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEventListener.onItemViewClicked(mapPoint);
            }
        });

        mapAreaRowHolder.infoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventListener.onMapViewClicked(mapPoint);

            }
        });

        // The go icon is fully opaque only for points with content and dimmed to 0.3 otherwise,
        // the same flag the fragment checks before opening a content page.
        mapAreaRowHolder.imageGo.setAlpha(mapPoint.isHas_content()? 1:0.3f);


    }

    private void onbBindSectionHeaderGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GlobalRowHolder mapAreaRowHolder = (GlobalRowHolder) holder;
        CustomMapPoint customMapPoint = MapPointList.get(position);

        // Header rows hold a Pair of category name and drawable resource id; addData gives every
        // category the same header icon.
        Pair<String, Integer> headerPair = customMapPoint.pair;


        mapAreaRowHolder.name.setText(headerPair.first);
        mapAreaRowHolder.image.setImageResource(headerPair.second);
    }

    @Override
    public int getItemCount() {
        return (MapPointList != null) ? MapPointList.size() : 0;
    }

    public MapAreaAdapter(Context context) {
        ctx = context;
        MapPointList = new ArrayList<>();

    }

    /**
     * Copies the given rows into the adapter's own list and redraws everything, so later changes
     * to newElements do not show until the next call.
     */
    public void addNewComments(List<CustomMapPoint> newElements) {
        MapPointList.clear();
        MapPointList.addAll(newElements);
        notifyDataSetChanged();
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public interface EventListener {
        void onItemViewClicked(MapPoint map);
        void onMapViewClicked(MapPoint mapPoint);
    }

    void addData(MapArea mapArea) {
        addData(mapArea, null);
    }

    /**
     * For each category, adds a header, then the matching points. With a null or empty search
     * every point is kept. Otherwise a point is kept when its name and the search contain one
     * another ignoring case, or when one of its tags matches. A category still gets its header
     * when none of its points match. If the area has no categories, nothing is replaced and the
     * previous rows stay shown.
     */
    void addData(MapArea mapArea, String search) {
        List<CustomMapPoint> mapPointListGlobal = new ArrayList<>();
        if (mapArea.getMap_categories() != null) {
            for (MapCategory mc : mapArea.getMap_categories()) {
                mapPointListGlobal.add(new CustomMapPoint(new Pair<String, Integer>(mc.getName(), R.drawable.icon_header_places), null, HEADER_LAYOUT));

                if (mc.getMap_points() != null) {
                    // Sorts the category's own list in place, so the MapArea keeps the new order.
                    // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                    Collections.sort(mc.getMap_points(), new Comparator<MapPoint>() {
                        @Override
                        public int compare(MapPoint lhs, MapPoint rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });

                    for (MapPoint mp : mc.getMap_points()) {

                        // Example: the search "caf" keeps "Cafe Rio" because the name contains it.
                        // The search "cafe rio centre" keeps a point named "Cafe Rio" because the
                        // search contains the name.
                        if (search == null || search.length() <= 0) {
                            mapPointListGlobal.add(new CustomMapPoint(null, mp, ITEM_LAYOUT));
                        } else if (mp.getName().toLowerCase().contains(search.toLowerCase())
                                || search.toLowerCase().contains(mp.getName().toLowerCase())
                                || checkSearchInTags(mp.getTags(), search)) {
                            mapPointListGlobal.add(new CustomMapPoint(null, mp, ITEM_LAYOUT));
                        }
                    }
                }
            }
            // The same list is both stored in the singleton and shown, read back through
            // getHeaderMapPoints.
            AppSingleton.getInstance().setHeaderMapPoints(mapPointListGlobal);
            addNewComments(AppSingleton.getInstance().getHeaderMapPoints());
        }
    }

    /**
     * Applies to each tag the same two-way, case-insensitive containment used for names. With tags
     * "food, drinks", the search "drink" matches through "drinks". A null or empty tag string
     * never matches.
     */
    private boolean checkSearchInTags(String tags, String search) {
        boolean found = false;
        if (tags == null || tags.length() == 0)
            return found;
        // Tags are split on a comma followed by a space, and any of them may match. For
        // "food, drinks", the tags are "food" and "drinks".
        String[] items = tags.split(", ");

        for (String item : items) {
            if (item.toLowerCase().contains(search.toLowerCase()) || search.toLowerCase().contains(item.toLowerCase()))
                found = true;
        }
        return found;
    }

}

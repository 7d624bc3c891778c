/*
 * Builds the transport-access screen from the AccessItem held by AppSingleton. It initialises the
 * map view and centres it on the item's address, then shows the details text. Bus, tram and subway
 * line ids each go into their own grid, with the column width set by the widest label. If the
 * singleton has no item, the inflated layout is returned with nothing filled in. Search and filter
 * menu items are hidden.
 */
package zensator.com.fragments.pages;

import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.CustomMapView;
import zensator.com.additional.MyGridView;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.media.GridViewAdapter;
import zensator.com.model.AccessItem;
import zensator.com.model.Bus;
import zensator.com.model.Subway;
import zensator.com.model.Tram;

public class ParallaxMapFragment extends Fragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.filter);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Result of the first map set-up step. The address step runs only when this is true.
     */
    boolean isMapOk = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_access_map, container, false);

        CustomMapView mMapView = (CustomMapView) rootView.findViewById(R.id.mapView);
        // The item comes from a shared singleton rather than from the fragment arguments, so it
        // must be stored there before this fragment is shown.
        final AccessItem accessItem = AppSingleton.getInstance().getAccessItem();

        if (accessItem != null) {


            // Map set-up has two steps: the overload taking the saved state returns whether the
            // map is usable, and only then is the address applied.
            isMapOk = TestVariable.initMap(getActivity(), mMapView, savedInstanceState);

            if (isMapOk) {
                TestVariable.initMap(mMapView, accessItem.getAddress());
            }

            TextView description = (TextView) rootView.findViewById(R.id.description);
            description.setText(accessItem.getDetails());           // Description

            // Each transport list is handled the same way, and a null or empty list leaves its
            // grid untouched. The column width is the largest measured label. For example, labels
            // measuring 20 and 45 give columns 45 wide, so every cell fits the longest line id.
            if (accessItem.getBuses() != null && accessItem.getBuses().size() != 0) {        // Buses
                List<String> listBuses = new ArrayList<>();
                int maxWidth = 0;
                for (Bus bus : accessItem.getBuses()) {
                    listBuses.add(bus.getLine_id());
                    // measureLabelWidth is called a second time when a label is wider, which
                    // creates another TextView. The result is the same either way.
                    if (measureLabelWidth(bus.getLine_id()) > maxWidth)
                        maxWidth = measureLabelWidth(bus.getLine_id());
                }
                MyGridView busesGridView = (MyGridView) rootView.findViewById(R.id.busesGridView);
                busesGridView.setColumnWidth(maxWidth);
                busesGridView.setAdapter(new GridViewAdapter(getActivity(), listBuses));
            }

            if (accessItem.getTrams() != null && accessItem.getTrams().size() != 0) {        // Trams
                List<String> listTrams = new ArrayList<>();
                int maxWidth = 0;
                for (Tram tram : accessItem.getTrams()) {
                    listTrams.add(tram.getLine_id());
                    if (measureLabelWidth(tram.getLine_id()) > maxWidth)
                        maxWidth = measureLabelWidth(tram.getLine_id());
                }

                MyGridView tramsgridView = (MyGridView) rootView.findViewById(R.id.tramsGridView);
                tramsgridView.setColumnWidth(maxWidth);
                tramsgridView.setAdapter(new GridViewAdapter(getActivity(), listTrams));
            }

            if (accessItem.getSubways() != null && accessItem.getSubways().size() != 0) {        // Subways
                List<String> listSubways = new ArrayList<>();
                int maxWidth = 0;
                for (Subway subway : accessItem.getSubways()) {
                    listSubways.add(subway.getLine_id());
                    if (measureLabelWidth(subway.getLine_id()) > maxWidth)
                        maxWidth = measureLabelWidth(subway.getLine_id());
                }
                MyGridView subwaygridView = (MyGridView) rootView.findViewById(R.id.subwayGridView);
                subwaygridView.setColumnWidth(maxWidth);
                subwaygridView.setAdapter(new GridViewAdapter(getActivity(), listSubways));
            }
        }
        return rootView;
    }

    /**
     * Width is the text's bounding-box width times 1.5, truncated, with a floor of 20. Bounds 10
     * wide give 15, which is raised to 20; bounds 30 wide give 45. An empty id measures 0 and also
     * gives 20. line_id must not be null, since its length is read.
     */
    private int measureLabelWidth(String line_id) {
        int result = 20;

        // The TextView is created only to get a Paint with the default text settings for this
        // activity. It needs getActivity() to be non-null.
        TextView textView = new TextView(getActivity());
        textView.setText(line_id);
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(line_id, 0, line_id.length(), bounds);

        result = (int) (bounds.width() * 1.5) > 20 ? (int) (bounds.width() * 1.5) : 20;
        return result;
    }
}

/*
 * Shows the points of the map area held in AppSingleton as a searchable list backed by
 * MapAreaAdapter. onCreateView inflates the layout, sets up the adapter and its callbacks, and
 * fills the list with every point. It then attaches the search handlers, and each later text
 * change rebuilds the list through addData. Tapping a point opens MapFragment with that point's
 * id. Tapping its info area opens the point's content page, or shows a no-content message when it
 * has none.
 */
package zensator.com.fragments.map;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.MapFragment;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.MapPoint;

public class MapAreasFragment extends Fragment {
    /**
     * The hosting activity, set in onCreateView. The callbacks cast it to MenuActivity, so this
     * fragment must be hosted by one.
     */
    Context context;
    LinearLayout mapButton;
    ImageView clearEditText;
    RecyclerView mRecyclerView;

    EditText searchTextView;

    MapAreaAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_map_area, container, false);
        context = getActivity();
        mapButton = (LinearLayout) rootView.findViewById(R.id.mapButton);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        clearEditText = (ImageView) rootView.findViewById(R.id.clearEditText);
        searchTextView = (EditText) rootView.findViewById(R.id.searchEditText);
        // The adapter gets the application context, which it uses only for image loading;
        // navigation and the keyboard use the activity stored in context.
        adapter = new MapAreaAdapter(getActivity().getApplicationContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setEventListener(new MapAreaAdapter.EventListener() {

            @Override
            public void onItemViewClicked(MapPoint mapPoint) {
                MapFragment mapFragment = new MapFragment();
                Bundle bundle = new Bundle();
                // The point's id travels in the arguments with switcher set to true.
                // MapListFragment passes false for a point reached by QR code, and -1 as the id
                // when opening a whole area.
                bundle.putInt("mappointid", mapPoint.getId());
                bundle.putBoolean("switcher", true);
                mapFragment.setArguments(bundle);
                ((MenuActivity) context).setFragmentChild(mapFragment, null, AppSingleton.getInstance().getMapArea().getName());
            }

            @Override
            public void onMapViewClicked(MapPoint mapPoint) {
                // The info tap shows the no-content message for the map-read page type when the
                // point has no content, the same flag that dims the row's go icon.
                if(!mapPoint.isHas_content() ){
                    TestVariable.showNoContentMessage(context, ParallaxFragment.MAP_READ);
                }else{
                    TestVariable.goParalaxPage(context, mapPoint);
                }

            }

        });

        // The map button just runs the activity's onBackPressed.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity) getActivity()).onBackPressed();
            }
        });

        // The full list is loaded before the search handlers are attached, so this first fill does
        // not pass through the text watcher.
        adapter.addData(AppSingleton.getInstance().getMapArea());
        addSearch();

        return rootView;

    }

    private void addSearch(){
        clearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which hides this button
                // and restores the unfiltered list.
                searchTextView.setText("");
            }
        });

        searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard once the field loses focus.
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                }
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds from the singleton's whole area, so each filter starts from
                // all points rather than from the last result. Example: going from "ca" to "c"
                // widens the list again. The clear button is visible only while there is text.
                if(s.length()==0) {
                    clearEditText.setVisibility(View.GONE);

                    adapter.addData(AppSingleton.getInstance().getMapArea());
                }else{
                    clearEditText.setVisibility(View.VISIBLE);
                    adapter.addData(AppSingleton.getInstance().getMapArea(), s.toString());
                }
            }
        });
    }

}

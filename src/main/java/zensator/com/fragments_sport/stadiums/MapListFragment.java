/*
 * Shows stadiums fetched from the API as a pull-to-refresh list and lets the user open a stadium's
 * page or its access map. The fragment supplies the base class with its layouts, the request, a
 * check that a response is usable, and the step that pulls the stadium list out of the response
 * map. Each row shows name, address and icon. Tapping a row opens the stadium page only when the
 * item has content. The row's access button stores the stadium's access object in AppSingleton
 * before opening the map fragment.
 */
package zensator.com.fragments_sport.stadiums;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.events.Constants;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.fragments.pages.ParallaxMapFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model_sport.Stadium;
import zensator.com.network.ApiInterface;

public class MapListFragment extends PullToRefreshFragment3<Stadium, Map<String, List<Stadium>>> {

    @Override
    public FragmentData setFragmentData() {
        // Supplies the black fragment layout and the stadium row layout used for each list item.
        return new FragmentData(R.layout.fragment_black, R.layout.view_stadium_row);
    }

    @Override
    public void onInitCreateView(View view, Bundle savedInstanceState) {
    }

    @Override
    public Retrofit<Map<String, List<Stadium>>, Stadium> setRetrofit() {
        return new Retrofit<Map<String, List<Stadium>>, Stadium>() {

            @Override
            public Call<Map<String, List<Stadium>>> getCallback(ApiInterface apiInterface) {
                // The language code comes from the lang string resource, so the request follows
                // the app's localized resources.
                return apiInterface.stadiums(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<Stadium>> data) {
                // A response is usable only when the "stadiums" key exists and maps to a non-null
                // list; containsKey alone would accept a null value.
                return data.containsKey("stadiums") && data.get("stadiums") != null;
            }

            @Override
            public List<Stadium> onGetObject(Map<String, List<Stadium>> obj) {
                // Reads the same "stadiums" key that onRightResponse checks.
                return obj.get("stadiums");
            }

            @Override
            public boolean isRawResponse() {
                return false;
            }

            @Override
            public void onResponse(final Response<Map<String, List<Stadium>>> response) {
            }

            @Override
            public void onFailure() {
            }
        };
    }

    @Override
    public void onSelectData_(Stadium item) {
        // Items without content get a no-content message instead of the stadium page.
        if (!item.isHas_content()){
            TestVariable.showNoContentMessage(getActivity(), ParallaxFragment.STADIUM_READ);
        }else
        TestVariable.goParalaxPage(getActivity(), item);
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, final Stadium item) {
        holder.name.setText(item.getName());
        // The description line shows the stadium's address as formatted by the events Constants
        // helper.
        holder.description.setText(Constants.getAddress(item.getAccess().getAddress()));
        MyApplication.setImageWithListener(holder.imageParallax, getActivity(), item.getIcon_url(), holder.progressBar);

        holder.accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The access object is put into AppSingleton first, and the map fragment is then
                // opened with a null second argument and the access name; the cast requires the
                // host activity to be a MenuActivity.
                AppSingleton.getInstance().setAccessItem(item.getAccess());
                ((MenuActivity) getActivity()).setFragmentChild(new ParallaxMapFragment(), null, item.getAccess().getName());

            }
        });
    }
}

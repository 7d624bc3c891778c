/*
 * Loads the access points for the current language through the pull-to-refresh base class and
 * shows each as a row with its name and a one-line address. The Retrofit callbacks accept a
 * response only when it carries a non-null list under "access_items", and that list becomes the
 * row data. Selecting a row puts the item in the app singleton and opens the parallax map as a
 * child fragment titled with the item's name.
 */
package zensator.com.fragments.access;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.ParallaxMapFragment;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.AccessItem;
import zensator.com.network.ApiInterface;

/**
 * Lists the access points with their address; selecting one opens the parallax map
 */

public class AccessFragment extends PullToRefreshFragment3<AccessItem, Map<String, List<AccessItem>>> {

    @Override
    public FragmentData setFragmentData() {
        // The screen layout and the row layout that the base class inflates for this list.
        return new FragmentData(R.layout.fragment_background, R.layout.view_point_row);
    }

    @Override
    public void onInitCreateView(View v_, Bundle savedInstanceState) {

    }

    @Override
    public Retrofit<Map<String, List<AccessItem>>, AccessItem> setRetrofit() {
        return new Retrofit<Map<String, List<AccessItem>>, AccessItem>() {
            @Override
            public Call<Map<String, List<AccessItem>>> getCallback(ApiInterface apiInterface) {
                // The language code comes from a string resource, so the request follows the app's
                // resource locale.
                return apiInterface.access(AccessFragment.this.getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<AccessItem>> listMap) {
                // A response without the "access_items" key, or with a null value under it, is
                // rejected.
                return listMap.containsKey("access_items") && listMap.get("access_items") != null;
            }

            @Override
            public List<AccessItem> onGetObject(Map<String, List<AccessItem>> listMap) {
                return listMap.get("access_items");
            }

            @Override
            public boolean isRawResponse() {
                // False here, so the response is treated as the parsed map rather than as raw
                // data.
                return false;
            }

            @Override
            public void onResponse(Response<Map<String, List<AccessItem>>> res) {

            }

            @Override
            public void onFailure() {

            }
        };
    }

    @Override
    public void onSelectData_(AccessItem accessItem) {
        // The selected item is stored in the singleton before the fragment switch, since the new
        // map fragment is created without arguments.
        AppSingleton.getInstance().setAccessItem(accessItem);
        ((MenuActivity)getActivity()).setFragmentChild(new ParallaxMapFragment(), null, accessItem.getName());
    }

    /**
     * Each item must have a non-null address, or the address reads here fail.
     */
    @Override
    public void onBindData_(GlobalRowHolder holder, AccessItem accessItem) {
        holder.name.setText(accessItem.getName());
        // The second address line is left out when it is null or empty. For address_1 "Main 5", an
        // empty address_2 and city "Town", the description is "Main 5, Town"; with address_2 "Unit
        // 2" it becomes "Main 5, Unit 2, Town".
        if (accessItem.getAddress().getAddress_2() == null || accessItem.getAddress().getAddress_2().length() == 0)
            holder.description.setText(accessItem.getAddress().getAddress_1() + ", " + accessItem.getAddress().getCity());
        else
            holder.description.setText(accessItem.getAddress().getAddress_1() + ", " + accessItem.getAddress().getAddress_2() + ", " + accessItem.getAddress().getCity());
    }
}

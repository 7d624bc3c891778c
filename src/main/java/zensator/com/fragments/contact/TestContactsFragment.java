/*
 * Shows the contacts screen: a map in an app bar above a pull-to-refresh expandable list built
 * with ItemAdapter and DataProvider. The Retrofit object returned here requests contacts for the
 * app's language, accepts a response only if it has a contact list, stores the response address in
 * AppSingleton and hands the contacts to setData2. setData2 rebuilds the list and, if the map
 * started, places that address on it. Map lifecycle calls are forwarded, and pull-to-refresh is
 * enabled only while the app bar offset is 0.
 */
package zensator.com.fragments.contact;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import retrofit2.Call;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.CustomMapView;
import zensator.com.additional.ExpandablePullToRefreshFragment2;
import zensator.com.additional.PullToRefreshFragment4;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.model.AddressContact;
import zensator.com.model.Contact;
import zensator.com.network.ApiInterface;

public class TestContactsFragment
        extends ExpandablePullToRefreshFragment2<Contact, AddressContact>
        implements AppBarLayout.OnOffsetChangedListener
{

    /**
     * Both are created in setAdapter and reused by every later setData2 call.
     */
    private ItemAdapter mAdapter;
    private DataProvider mDataProvider;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.mapView)
    CustomMapView mMapView;

    /**
     * True only when initMap succeeded in onInitCreateView; it gates placing the address on the
     * map.
     */
    boolean isMapOk = false;

    @Override
    public RecyclerView.Adapter setAdapter() {

        mDataProvider = new DataProvider();
        // The adapter shares the fragment's expandable item manager, which it uses for click
        // positions and expand/collapse.
        mAdapter = new ItemAdapter( mRecyclerViewExpandableItemManager, mDataProvider);

        return mAdapter;
    }

    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
        super.onInitCreateView(rootView, savedInstanceState);

        isMapOk = TestVariable.initMap(getActivity(), mMapView, savedInstanceState);
    }

    @Override
    public PullToRefreshFragment4.Retrofit<AddressContact, Contact> setRetrofit() {
        return new PullToRefreshFragment4.Retrofit<AddressContact, Contact>() {

            @Override
            public Call<AddressContact> getCallback(ApiInterface apiInterface) {
                // The language comes from the lang string resource, so it follows the app's
                // localized resources.
                return apiInterface.contact(TestContactsFragment.this.getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(AddressContact response) {
                return response.getContacts() != null;
            }

            @Override
            public List<Contact> onGetObject(AddressContact response) {

                // The address is stored before the contacts are returned, so setData2 can read it
                // from AppSingleton.
                AppSingleton.getInstance().setAddress( response.getAddress() );
                return response.getContacts();
            }

            @Override
            public void setData(List<Contact> data) {
                TestContactsFragment.this.setData2(data);
            }
        };
    }

    @Override
    public PullToRefreshFragment4<Contact, AddressContact>.FragmentData setFragmentData() {
        return new PullToRefreshFragment4.FragmentData(R.layout.fragment_contact);
    }

    void setData2(List<Contact> list){

        // noItemsContainer is shown for an empty list, while the list is still cleared.
        noItemsContainer.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing comes first because addData numbers groups from 0.
        mAdapter.clearGroupItems();
        mAdapter.addData(list);

        if(isMapOk)
            TestVariable.initMap(mMapView, AppSingleton.getInstance().getAddress());
    }

    //MAP
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The map writes its state into a copy of outState, which is then nested under its own
        // key.
        Bundle mapViewSaveState = new Bundle(outState);
        mMapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Refresh is allowed only with the app bar fully expanded, so pulling while it is
        // collapsed scrolls instead.
        pullRefreshLayout.setEnabled( (verticalOffset == 0) );
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        // The listener is attached in onResume and removed in onPause, so it runs only while the
        // fragment is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the base class tears the view down.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}

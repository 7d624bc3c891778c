/*
 * Fetches the guest list from the API and shows it in an ItemAdapter inside a pull-to-refresh
 * expandable fragment. setAdapter creates the data provider and adapter. The Retrofit hooks
 * request people in the app's language and accept only responses carrying a non-null people list.
 * They sort each person's events by start, store the list in AppSingleton and then rebuild the
 * adapter through setData2. setData2 reads the stored list, so a refresh replaces the shown rows
 * with whatever the singleton holds.
 */
package zensator.com.fragments.guests;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.ExpandablePullToRefreshFragment2;
import zensator.com.additional.PullToRefreshFragment4;
import zensator.com.cebulaapp.R;
import zensator.com.model.BaseEvent;
import zensator.com.model.PersonEvents;
import zensator.com.network.ApiInterface;

public class TestGuestsFragment extends ExpandablePullToRefreshFragment2<PersonEvents, Map<String, List<PersonEvents>>> {

    private ExampleDataProvider mDataProvider;
    private ItemAdapter mAdapter;

    @Override
    public RecyclerView.Adapter setAdapter() {
        // The provider and adapter are created together, and the adapter keeps this provider for
        // its whole life.
        mDataProvider = new ExampleDataProvider();
        mAdapter = new ItemAdapter(mRecyclerViewExpandableItemManager, mDataProvider);
        return mAdapter;

    }

    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
        super.onInitCreateView(rootView, savedInstanceState);

    }

    @Override
    public PullToRefreshFragment4.Retrofit<Map<String,List<PersonEvents>>, PersonEvents> setRetrofit() {


        return new PullToRefreshFragment4.Retrofit<Map<String,List<PersonEvents>>, PersonEvents>() {

            @Override
            public Call<Map<String, List<PersonEvents>>> getCallback(ApiInterface apiInterface) {
                // The language code is read from a string resource, so the request follows the
                // resource set chosen for the device locale.
                return apiInterface.people(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<PersonEvents>> response) {
                // A response without the people key, or with a null value for it, is rejected, so
                // onGetObject can read the list without a null check.
                return response.containsKey("people") && response.get("people") != null;
            }

            @Override
            public List<PersonEvents> onGetObject(Map<String, List<PersonEvents>> response) {
                List<PersonEvents> personEvents = response.get("people");

                // Sort each person's events by start time
                for (PersonEvents p : personEvents)
                {
                    // People with a null or empty event list are left unsorted.
                    if (p.getEvents() != null && p.getEvents().size() > 0)
                    {
                        Collections.sort(p.getEvents(), new Comparator<BaseEvent>() {

                            @Override
                            public int compare(BaseEvent l, BaseEvent r) {
                                // The start values are compared as raw strings, so the order is
                                // chronological only when their text format sorts that way.
                                return l.getDatetime_start().compareTo(r.getDatetime_start());
                            }
                        });
                    }
                }



                return personEvents;
            }

            @Override
            public void setData(List<PersonEvents> data) {
                // The list is stored in the singleton first, because setData2 reads it from there
                // rather than taking it as a parameter.
                AppSingleton.getInstance().setPeople(data);
                setData2();
            }

        };
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_background);
    }

    /**
     * A null or empty stored list only shows the no-items view, and the rows already in the
     * adapter stay.
     */
    void setData2() {
        if (AppSingleton
                .getInstance()

                .getPeople() != null && AppSingleton
                .getInstance()
                .getPeople()
                .size() > 0) {
            noItemsContainer.setVisibility(View.GONE);
            // The old groups are removed before addData because addData only appends groups to the
            // provider.
            mAdapter.clearGroupItems();
            mAdapter.addData(AppSingleton
                    .getInstance()

                    .getPeople());
        } else {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }
}

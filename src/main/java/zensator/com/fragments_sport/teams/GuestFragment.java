/*
 * Loads the team list from the API and shows it in an expandable pull-to-refresh list. setAdapter
 * creates the data provider and the adapter together. After a usable response, setData saves the
 * teams in AppSingleton and setData2 rebuilds the list from there. setData2 needs setAdapter to
 * have run first, since it uses mAdapter.
 */
package zensator.com.fragments_sport.teams;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.ExpandablePullToRefreshFragment2;
import zensator.com.additional.PullToRefreshFragment4;
import zensator.com.cebulaapp.R;
import zensator.com.model_sport.TeamMatches;
import zensator.com.network.ApiInterface;

public class GuestFragment extends ExpandablePullToRefreshFragment2<TeamMatches, Map<String, List<TeamMatches>>> {

    private ItemAdapter mAdapter;
    private ExampleDataProvider mDataProvider;

    @Override
    public RecyclerView.Adapter setAdapter() {
        // A new provider and adapter are made on each call, and they share the expandable item
        // manager from the base class.
        mDataProvider = new ExampleDataProvider();
        mAdapter = new ItemAdapter(mRecyclerViewExpandableItemManager, mDataProvider);
        return mAdapter;
    }

    void setData2() {
        // Clearing first keeps a refresh from adding the teams a second time.
        mAdapter.clearGroupItems();
        // Reads the teams back from AppSingleton, so the list shows whatever setData has just
        // stored there.
        mAdapter.addData(AppSingleton.getInstance().getTeams());
    }


    @Override
    public PullToRefreshFragment4.Retrofit<Map<String, List<TeamMatches>>, TeamMatches> setRetrofit() {
        return new PullToRefreshFragment4.Retrofit<Map<String, List<TeamMatches>>, TeamMatches>() {
            @Override
            public Call<Map<String, List<TeamMatches>>> getCallback(ApiInterface apiInterface) {
                return apiInterface.teams(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<TeamMatches>> data) {
                // A response is usable only when the "teams" key exists and maps to a non-null
                // list.
                return data.containsKey("teams") && data.get("teams") != null;
            }

            @Override
            public List<TeamMatches> onGetObject(Map<String, List<TeamMatches>> obj) {
                return obj.get("teams");
            }

            @Override
            public void setData(List<TeamMatches> data) {
                // The teams are stored before setData2 runs, because setData2 reads them from
                // AppSingleton.
                AppSingleton.getInstance().setTeams(data);
                setData2();
            }
        };
    }

    @Override
    public FragmentData setFragmentData() {
        // Only a fragment layout is given, as rows come from the adapter returned by setAdapter.
        return new FragmentData(R.layout.fragment_background);
    }
}

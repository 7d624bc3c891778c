/*
 * Base for list screens that fetch one API response, turn it into list items and show them in a
 * RecyclerView with pull-to-refresh and an empty-state panel. A subclass supplies layouts through
 * setFragmentData(), request and response handling through the Retrofit<S, T> strategy from
 * setRetrofit(), and row binding and selection through onBindData_ and onSelectData_. onCreateView
 * wires all of this and starts the first load behind a progress dialog; pulling down starts a
 * reload shown by the refresh spinner instead. The loading flag is set when a request starts and
 * cleared when its result arrives.
 */
package zensator.com.additional;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.cebulaapp.R;
import zensator.com.network.ApiInterface;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public abstract class PullToRefreshFragment3<T, S> extends Fragment {

    @BindView(R.id.noitemsimage)
    public ImageView noitemsimage;

    @BindView(R.id.noitemstext1)
    public TextView noitemstext1;

    @BindView(R.id.noitemstext2)
    public TextView noitemstext2;

    @BindView(R.id.no_items_container)
    public RelativeLayout noItemsContainer;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    public PullRefreshLayout pullRefreshLayout;

    public ApiInterface apiInterface;
    /**
     * Stays true if the fragment is detached before the reply, because both callbacks then skip
     * all work.
     */
    public boolean loading = false;
    public MyAlertDialog errorDialog;
    public GlobalAdapter<T> adapter;
    /**
     * Set from the subclass factory in onCreateView and read back through getRetrofit().
     */
    Retrofit<S, T> retrofit;
    public MyProgressDialog progressDialog;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    public Retrofit<S, T> getRetrofit() {
        return retrofit;
    }

    public void setRetrofit(Retrofit<S, T> retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides the search and filter actions when the menu has them; setHasOptionsMenu in
        // onCreate makes this method run.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null)
            item.setVisible(false);

        MenuItem filterItem = menu.findItem(R.id.filter);
        if (filterItem != null)
            filterItem.setVisible(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get Data
        FragmentData fragmentData = setFragmentData();

        // The content layout must contain every @BindView id above, otherwise ButterKnife.bind
        // fails.
        View view = inflater.inflate(fragmentData.getContentLayout(), container, false);
        ButterKnife.bind(this, view);
        // Calls the abstract factory and stores its result; this must happen before
        // connectToServer, which reads it through getRetrofit().
        setRetrofit(setRetrofit());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Grid mode uses three columns; both managers are created, but only one is attached.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(fragmentData.isGridLayout() ?gridLayoutManager : linearLayoutManager);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads with isRefresh true, which asks for the uncached API and closes
                // the spinner rather than the dialog when done.
                connectToServer(true);
            }
        });

        // The adapter only forwards selection and binding to the subclass hooks.
        adapter = new GlobalAdapter<T>(getActivity(), fragmentData.getRowLayout(), fragmentData.isOn_select_data_disabled()) {
            @Override
            public void onSelectData(T t) {
                onSelectData_(t);
            }

            @Override
            public void onBindData(GlobalRowHolder holder, T t) {
                onBindData_(holder, t);
            }
        };

        mRecyclerView.setAdapter(adapter);

        // Subclass setup runs after the adapter is attached and before the first request.
        onInitCreateView(view, savedInstanceState);

        // First load: shows the progress dialog, then requests with the cached API, since
        // getApiInterface receives !false.
        showCancelWaitDialog(true, false);
        connectToServer(false);

        return view;
    }

    public abstract void onInitCreateView(View view, Bundle savedInstanceState);

    public abstract void onSelectData_(T t);

    public abstract void onBindData_(GlobalRowHolder holder, T o);

    public void setData(List<T> list) {
        // A non-empty list goes to the adapter with true, where addData passes false, and hides
        // the empty panel. A null or empty list only shows the panel and leaves the adapter's
        // current items untouched.
        if (list != null && list.size() > 0) {
            adapter.addElements(list, true);
            noItemsContainer.setVisibility(View.GONE);
        } else {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void addData(List<T> list) {
        if (list != null && list.size() > 0) {
            adapter.addElements(list, false);
            noItemsContainer.setVisibility(View.GONE);
        } else {
            noItemsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void checkData() {
        // Judges by the adapter's own data, so the result reflects what is displayed rather than
        // the last response.
        if (adapter == null || adapter.data == null || adapter.data.size() <= 0)
            noItemsContainer.setVisibility(View.VISIBLE);
        else
            noItemsContainer.setVisibility(View.GONE);
    }

    public void connectToServer(final boolean isRefresh) {
        loading = true;
        getRetrofit().getCallback(getApiInterface(!isRefresh)).enqueue(new RetrofitCallback<S>() {
            @Override
            public void onResponse(Response<S> response) {
                // Skips all UI work once the fragment is no longer attached, since its views and
                // activity may be gone.
                if (isAdded() && getActivity() != null) {
                    showCancelWaitDialog(false, isRefresh);
                    // In raw mode the whole Response goes to the strategy, which then handles
                    // success, errors and data itself.
                    if (getRetrofit().isRawResponse()) {
                        getRetrofit().onResponse(response);
                    } else {
                        // The list is shown only if the HTTP call succeeded, a body exists and the
                        // strategy accepts it; otherwise the strategy's onFailure runs and a
                        // generic error message is shown.
                        if (response.isSuccessful() && response.body() != null && getRetrofit().onRightResponse(response.body())) {
                            setData(getRetrofit().onGetObject(response.body()));
                        } else {
                            getRetrofit().onFailure();
                            RetrofitException.showErrorMessage(getActivity(), null, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isAdded() && getActivity() != null) {
                    showCancelWaitDialog(false, isRefresh);
                    getRetrofit().onFailure();
                    RetrofitException.showErrorMessage(getActivity(), t, null);
                }
            }
        });
    }

    public abstract FragmentData setFragmentData();

    public abstract Retrofit<S, T> setRetrofit();

    /**
     * The show and hide calls must pass the same isRefresh so that the matching indicator is
     * closed: the dialog for the first load, the spinner for pulls.
     */
    public void showCancelWaitDialog(boolean show, boolean isRefresh) {
        if (show) {
            if (isRefresh)
                pullRefreshLayout.setRefreshing(true);
            else
                createLoadingAlert();
        } else {
            loading = false;
            if (isRefresh)
                pullRefreshLayout.setRefreshing(false);
            else
                hideLoadingAlert();
        }
    }

    public void createErrorDialog() {
        // Uses the resource-id constructor without listeners, so the dialog gets the single
        // default OK button.
        errorDialog = new MyAlertDialog(getActivity(), Arrays.asList(R.string.an_error_occurred_title, R.string.an_error_occurred_content), R.color.error_color, R.drawable.icon_alert_info);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

    public void hideErrorDialog() {
        if (errorDialog != null)
            errorDialog.dismiss();
    }

    public void createLoadingAlert() {
        // Each call creates a new dialog and overwrites the field, so hideLoadingAlert dismisses
        // only the latest one.
        progressDialog = new MyProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideLoadingAlert() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public ApiInterface getApiInterface() {
        // Builds a new service on every call and keeps the last one in apiInterface.
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getActivity());
        return apiInterface;
    }

    public ApiInterface getApiInterface(boolean isCached) {
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getActivity(), isCached);
        return apiInterface;
    }

    /**
     * S is the response body type and T the item type shown in the list; onRightResponse and
     * onGetObject are used only when isRawResponse returns false.
     */
    public interface Retrofit<S, T> {
        Call<S> getCallback(ApiInterface apiInterface);

        boolean onRightResponse(S s);

        boolean isRawResponse();

        void onResponse(Response<S> response);

        void onFailure();

        List<T> onGetObject(S s);
    }


    /**
     * A non-static inner class, so it is created from a fragment instance, as in
     * setFragmentData(). Flags not set by the chosen constructor stay false.
     */
    public class FragmentData {
        int contentLayout;
        int rowLayout;
        boolean isGridLayout;
        boolean on_select_data_disabled;

        public int getContentLayout() {
            return contentLayout;
        }

        public int getRowLayout() {
            return rowLayout;
        }

        public boolean isGridLayout () {
            return isGridLayout;
        }
        
        public boolean isOn_select_data_disabled() {
            return on_select_data_disabled;
        }

        public void setGridLayout(boolean gridLayout) {
            isGridLayout = gridLayout;
        }

        public FragmentData(int contentLayout, int rowLayout) {
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
        }

        public FragmentData(int contentLayout, int rowLayout, boolean isGridLayout) {
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
            this.isGridLayout = isGridLayout;
        }

        public FragmentData(boolean on_select_data_disabled, int contentLayout, int rowLayout) {
            this.on_select_data_disabled = on_select_data_disabled;
            this.contentLayout = contentLayout;
            this.rowLayout = rowLayout;
        }
    }
}

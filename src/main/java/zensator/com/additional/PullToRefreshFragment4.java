/*
 * A base fragment that loads a list from the server and shows it in a RecyclerView with
 * pull-to-refresh. onCreateView gets the layout from setFragmentData, binds the views, stores the
 * request strategy returned by setRetrofit(), wires the list and refresh listener, and calls
 * onInitCreateView. It then shows a progress dialog and starts the first load. connectToServer
 * enqueues the strategy's call. On completion it hides whichever wait indicator was used and hands
 * the extracted items to the strategy's setData, or shows a generic error.
 */
package zensator.com.additional;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

abstract public class PullToRefreshFragment4 <T,S> extends Fragment {

    // retrofit
    public ApiInterface apiInterface;
    /**
     * connectToServer reads this on every request, so it must be set before the first load, which
     * onCreateView does.
     */
    Retrofit<S,T> retrofit;

    // loading dialog
    public MyProgressDialog progressDialog;

    // error dialog
    public MyAlertDialog errorDialog;

    // recycler view
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager linearLayoutManager;

    // empty list view
    @BindView(R.id.no_items_container)
    public RelativeLayout noItemsContainer;

    // swiperefresh layout
    @BindView(R.id.swipeRefreshLayout)
    public PullRefreshLayout pullRefreshLayout;

    // whenever list is loading
    public boolean loading = false;


    // Menu display

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The null checks let this run on menus that lack the search or filter item.
        MenuItem item=menu.findItem(R.id.action_search);
        if(item!=null)
            item.setVisible(false);

        MenuItem filterItem=menu.findItem(R.id.filter);
        if(filterItem!=null)
            filterItem.setVisible(false);
    }


    // fragment methods

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A fragment receives onCreateOptionsMenu only after this call, so without it the items
        // above would stay visible.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // creating data for this fragment
        FragmentData data=setFragmentData();

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView= inflater.inflate(data.getContentLayout(), container, false);
        // This must precede the setup below, which dereferences the bound recycler view and
        // refresh layout.
        ButterKnife.bind(this,rootView);

        // setting up retrofit
        setRetrofit(setRetrofit());

        // setting up recycler view
        linearLayoutManager= new LinearLayoutManagerWithSmoothScroller(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // setting up swiperefresh layout
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes true, so the response hides the refresh spinner rather than the
                // dialog, and the service is built with useCache false.
                connectToServer(true);
            }
        });

        // subclass view setup
        onInitCreateView(rootView,savedInstanceState);

        // connection to server
        showCancelWaitDialog(true,false);
        // For the first load refresh is false, so the service gets useCache true and completion
        // dismisses the dialog shown just above.
        connectToServer(false);

        return rootView;
    }








    // inner class holding the content layout of the fragment
    public class FragmentData{

        // content of fragment
        int contentLayout;
        public int getContentLayout() {
            return contentLayout;
        }
        /**
         * Holds the layout resource id that onCreateView inflates.
         */
        public FragmentData(int contentLayout) {
            this.contentLayout = contentLayout;
        }
    }


    // retrofit class
    public Retrofit<S, T> getRetrofit() {
        return retrofit;
    }
    public void setRetrofit(Retrofit<S, T> retrofit) {
        this.retrofit = retrofit;
    }
    /**
     * getCallback builds the call, and onRightResponse accepts or rejects the body. onGetObject
     * extracts the items, and setData receives them. The last three run only for a successful
     * response with a non-null body while the fragment is added.
     */
    public interface Retrofit<S,T>{
        Call<S> getCallback(ApiInterface apiInterface);
        List<T> onGetObject(S response);
        boolean onRightResponse(S response);
        void setData(List<T> items);
    }

    public void setData(List<T> items){

    }


    // abstract methods
    public abstract FragmentData setFragmentData();
    public abstract void onInitCreateView(View view, Bundle savedInstanceState);
    public abstract Retrofit<S, T> setRetrofit();


    // methods for connection to server

    // callback method for connecting to server
    public void connectToServer(final boolean refresh){
        // This stays true until showCancelWaitDialog hides the indicator, which both callbacks do
        // only while the fragment is still added.
        loading = true;
        // A new service is created on each request. The !refresh inversion means the first load
        // asks for caching and a pull does not.
        getRetrofit().getCallback(getApiInterface(!refresh)).enqueue(new RetrofitCallback<S>() {
            @Override
            public void onResponse(Response<S> response) {
                // The callback may arrive after the fragment is detached. Skipping it then avoids
                // touching views or a null activity.
                if (isAdded() && getActivity()!= null) {
                    showCancelWaitDialog(false, refresh);
                    // An HTTP error, an empty body and a body the strategy rejects all end in the
                    // same error message with no throwable.
                    if (response.isSuccessful() && response.body() != null &&
                        getRetrofit().onRightResponse(response.body())){
                        getRetrofit().setData(getRetrofit().onGetObject(response.body()));
                    }
                    else{
                        RetrofitException.showErrorMessage(getActivity(), null, null);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (isAdded() && getActivity()!= null) {
                    showCancelWaitDialog(false, refresh);
                    RetrofitException.showErrorMessage(getActivity(), t, null);
                }
            }
        });
    }
    /**
     * show picks the pull spinner when isRefresh is set and the modal progress dialog otherwise.
     * Only the hide branch clears loading.
     */
    public void showCancelWaitDialog(boolean show, boolean isRefresh) {
        if (show) {
            if(isRefresh)
                pullRefreshLayout.setRefreshing(true);
            else
                createLoadingAlert();
        } else {
            loading = false;
            if(isRefresh)
                pullRefreshLayout.setRefreshing(false);
            else
                hideLoadingAlert();
        }
    }




    // alert dialog

     public void createErrorDialog(){
        // Each call builds a new cancelable dialog and overwrites the field, so hideErrorDialog
        // dismisses only the most recent one.
        errorDialog = new MyAlertDialog(getActivity(),
                Arrays.asList(R.string.an_error_occurred_title,R.string.an_error_occurred_content),R.color.error_color,R.drawable.icon_alert_info);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }
    public void hideErrorDialog(){
        if(errorDialog!=null)
            errorDialog.dismiss();
    }


    // loading dialog

    public void createLoadingAlert(){
        // Each call overwrites the field, so hideLoadingAlert can dismiss only the most recently
        // created dialog.
        progressDialog=new MyProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    public void hideLoadingAlert(){
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // A first load still running when the screen goes takes its dialog along.
        hideLoadingAlert();
        super.onDestroyView();
    }


    // api interface methods
    public ApiInterface getApiInterface() {
        // Creates a new service on every call and also stores it in the public field.
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getActivity());
        return apiInterface;
    }

    // api interface methods with cache
    public ApiInterface getApiInterface(boolean useCache) {
        // Same as the overload above, but passes useCache through to ServiceGenerator.
        // connectToServer always goes through this one.
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getActivity(), useCache);
        return apiInterface;
    }
}

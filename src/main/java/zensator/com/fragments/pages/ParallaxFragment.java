/*
 * Shows one detail page: it reads text, link, id and type from the fragment arguments and hands
 * the first five to setParalaxData from the base class. It then requests the full content from the
 * API and passes the "content" value to setWebViewData. Search and filter actions are hidden from
 * the options menu.
 */
package zensator.com.fragments.pages;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.additional.AppBarFragment;
import zensator.com.cebulaapp.R;
import zensator.com.network.ApiInterface;
import zensator.com.network.ServiceGenerator;

public class ParallaxFragment extends AppBarFragment {

    /**
     * Argument values copied in onInitCreateView. An absent key falls back to "" for the strings
     * and 0 for id and type.
     */
    String string1;
    String string2;
    String string3;
    int id;
    int type;
    String link;

    /**
     * Type codes passed in the "type" argument. downloadReadDetails maps each one to the path
     * segment sent to readDetails.
     */
    public static int MAP_READ = 1;
    public static int NEWS_READ = 2;
    public static int PEOPLE_READ = 3;
    public static int EVENT_READ = 4;
    public static int STADIUM_READ = 5;
    public static int MATCH_READ = 6;
    public static int TEAM_READ = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Each item is checked for null before it is hidden, so a menu without search or filter
        // entries is left as it is.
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
    public void onInitCreateView(View rootView) {

        id = getArguments().getInt("id", 0);
        string1 = getArguments().getString("text1", "");
        string2 = getArguments().getString("text2", "");
        string3 = getArguments().getString("text3", "");
        link = getArguments().getString("link", "");
        type = getArguments().getInt("type", 0);

        setParalaxData(string1, string2, string3, link, type);
        downloadReadDetails(id, type);

    }

    /**
     * Chooses the path segment with independent if checks. A type outside 1 to 7, including the
     * default 0, leaves typeString as "" and the request is still sent.
     */
    private void downloadReadDetails(int id, int type){

        String typeString = "";

        if(type == MAP_READ){
            typeString = "map";
        }
        if(type == NEWS_READ){
            typeString = "news";
        }
        if(type == PEOPLE_READ){
            typeString = "people";
        }
        if(type == EVENT_READ){
            typeString = "events";
        }
        if(type == STADIUM_READ){
            typeString = "stadium";
        }
        if(type == MATCH_READ){
            typeString = "matches";
        }
        if(type == TEAM_READ){
            typeString = "teams";
        }
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, getActivity());

        // The language code comes from a string resource, so the request follows the app's current
        // locale.
        Call<Map<String, String>> call = apiService.readDetails(getResources().getString(R.string.lang), typeString, id);
        call.enqueue(new Callback<Map<String, String>>() {

            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // The callback can arrive after the fragment is detached, so nothing touches the
                // view unless it is still added and has an activity.
                if(isAdded() && getActivity() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a successful reply whose map holds a non-null "content" value
                        // reaches the web view. Any other reply changes nothing.
                        if (response.body().containsKey("content") && response.body().get("content") != null) {
                            setWebViewData(response.body().get("content"));
                        }

                    }
                }

            }

            // Network failures are ignored, so the page keeps only the data set from the
            // arguments.
            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
            }
        });
    }
}

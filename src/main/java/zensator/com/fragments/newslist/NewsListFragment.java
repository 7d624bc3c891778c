/*
 * Shows a pull-to-refresh list of news items fetched through Retrofit and opens a detail page for
 * a chosen item. The class fills in the hooks of its generic base, typed by NewsItem rows and a
 * map-shaped response. setRetrofit supplies the request and the checks that accept a response and
 * pull out its "news" list. onBindData_ fills one row per item, and onSelectData_ hands the chosen
 * item's fields to a ParallaxFragment.
 */
package zensator.com.fragments.newslist;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.fragments.pages.ParallaxFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.NewsItem;
import zensator.com.network.ApiInterface;

public class NewsListFragment extends PullToRefreshFragment3<NewsItem, Map<String, List<NewsItem>>> {

    public NewsListFragment() {
    }

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(
                R.layout.fragment_black,
                R.layout.view_paralax_image);
    }

    @Override
    public void onInitCreateView(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public Retrofit<Map<String, List<NewsItem>>, NewsItem> setRetrofit() {
        return new Retrofit<Map<String, List<NewsItem>>, NewsItem>() {

            @Override
            public Call<Map<String, List<NewsItem>>> getCallback(ApiInterface apiInterface) {
                // The request combines the locale-specific R.string.lang value with the "id"
                // argument. Without that argument it asks for id 0, and getArguments() must be
                // non-null.
                return apiInterface.news(
                        getResources().getString(R.string.lang),
                        getArguments().getInt("id", 0)
                );
            }

            @Override
            public boolean onRightResponse(Map<String, List<NewsItem>> response) {
                // A response is accepted only when the map holds a non-null list under "news". A
                // missing key and an explicit null both fail here, so onGetObject returns a list
                // for accepted responses.
                return (
                        response.containsKey("news") &&
                                response.get("news") != null
                );
            }

            @Override
            public List<NewsItem> onGetObject(Map<String, List<NewsItem>> response) {
                return response.get("news");
            }

            @Override
            public boolean isRawResponse() {
                return false;
            }

            @Override
            public void onResponse(Response<Map<String, List<NewsItem>>> response) {

            }

            @Override
            public void onFailure() {

            }
        };
    }

    @Override
    public void onSelectData_(NewsItem object) {

        // The bundle carries the item's id, photo URL, title and date, with type NEWS_READ and an
        // empty text2, into a fresh ParallaxFragment opened under the news title.
        Bundle bundle = new Bundle();
        bundle.putInt("type", ParallaxFragment.NEWS_READ);
        bundle.putInt("id", object.getId());
        bundle.putString("link", object.getPhoto_url());
        bundle.putString("text1", object.getTitle());
        bundle.putString("text2", "");
        bundle.putString("text3", object.getDatetime());

        ParallaxFragment infoFragment = new ParallaxFragment();
        infoFragment.setArguments(bundle);
        ((MenuActivity) getActivity()).setFragmentChild(infoFragment, null, getResources().getString(R.string.news));
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, NewsItem object) {

        holder.name.setText(object.getTitle());

        // "sort_by_date" is a fragment-wide argument, so every row takes the same branch. When it
        // is false, the description view is hidden rather than left blank.
        if (getArguments().getBoolean("sort_by_date",false)) {
            holder.description.setText(TestVariable.getFormatedTime(object.getDatetime()));
        }else{
            holder.description.setVisibility(View.GONE);
        }
        MyApplication.setImageWithoutPlaceHolder(holder.imageParallax, getActivity(), object.getPhoto_url());

    }
}

/*
 * Shows the media categories from the API's mediacategories call as rows with a name and a
 * parallax image, and tapping a row opens GalleryActivity for that category. The class supplies
 * overrides for PullToRefreshFragment3: the layouts, the request, a check of the response, how the
 * list is taken out of it, row binding and tap handling. The response body is a map whose
 * "media_categories" key holds the list.
 */
package zensator.com.fragments.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.PullToRefreshFragment3;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.model.MediaCategory;
import zensator.com.network.ApiInterface;

public class MediaFragment
        extends PullToRefreshFragment3<MediaCategory, Map<String, List<MediaCategory>>> {


    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_black, R.layout.view_paralax_image);
    }

    public void onInitCreateView(View view, Bundle savedInstanceState) {

    }

    public Retrofit<Map<String, List<MediaCategory>>,MediaCategory> setRetrofit() {
        return new Retrofit<Map<String, List<MediaCategory>>, MediaCategory>() {
            @Override
            public Call<Map<String, List<MediaCategory>>> getCallback(ApiInterface api) {
                // The language code is read from the R.string.lang resource, so it follows
                // whichever resource set is active.
                return api.mediacategories(getResources().getString(R.string.lang));
            }

            @Override
            public boolean onRightResponse(Map<String, List<MediaCategory>> body) {
                // A body is accepted only when the key is present and maps to a non-null list; an
                // empty list still passes.
                return (body.containsKey("media_categories") && body.get("media_categories")!=null);
            }

            @Override
            public List<MediaCategory> onGetObject(Map<String, List<MediaCategory>> body) {
                return body.get("media_categories");
            }

            @Override
            public boolean isRawResponse() {
                return false;
            }

            @Override
            public void onResponse(Response<Map<String, List<MediaCategory>>> response) {
            }

            @Override
            public void onFailure() {
            }
        };
    }

    public void onSelectData_(MediaCategory category) {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);

        Bundle bundle = new Bundle();
        // GalleryActivity receives the category id under the "id" key.
        bundle.putInt("id", category.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onBindData_(GlobalRowHolder row, MediaCategory m) {
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        row.name.setText(""+m.getName());
        MyApplication.setImageWithoutPlaceHolder(row.imageParallax, getActivity(), m.getIcon_url());
    }

}

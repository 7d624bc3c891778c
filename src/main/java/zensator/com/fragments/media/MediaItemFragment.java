/*
 * Shows the items of one media category as a grid of thumbnails and opens a swipeable viewer when
 * one is tapped. The request sends the app's language and the id field, and the list is read from
 * the "media" key of the response map. On a tap, the whole loaded list goes into AppSingleton and
 * a MediaSwitcherFragment is created with the tapped index under DATA_RECEIVE. That fragment
 * replaces the content of R.id.frame_container with a slide animation and a back-stack entry, so
 * going back returns to this grid.
 */
package zensator.com.fragments.media;

import android.app.Fragment;
import android.app.FragmentTransaction;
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
import zensator.com.main.application.MyApplication;
import zensator.com.model.MediaItem;
import zensator.com.network.ApiInterface;

public class MediaItemFragment
        extends PullToRefreshFragment3<MediaItem, Map<String, List<MediaItem>>>
    {
        /**
         * Category id sent with the mediadetails request; it defaults to 0 and nothing in this
         * class assigns it.
         */
        int id;
        /**
         * Bundle key shared with MediaSwitcherFragment, which reads its start page from it.
         */
        static final String DATA_RECEIVE = "data_receive";
        MediaSwitcherFragment mediaSwitcherFragment;

        @Override
        public FragmentData setFragmentData() {
            return new FragmentData(R.layout.fragment_black, R.layout.gallery_grid_item, true);
        }

        public void onInitCreateView(View view, Bundle savedInstanceState) {

        }

        public Retrofit<Map<String, List<MediaItem>>,MediaItem> setRetrofit() {
            return new Retrofit<Map<String, List<MediaItem>>, MediaItem>() {
                @Override
                public Call<Map<String, List<MediaItem>>> getCallback(ApiInterface api) {
                    return api.mediadetails(getResources().getString(R.string.lang), id);
                }

                @Override
                public boolean onRightResponse(Map<String, List<MediaItem>> body) {
                    // Accepted only when "media" is present and non-null; an empty list still
                    // passes.
                    return (body.containsKey("media") && body.get("media")!=null);
                }

                @Override
                public List<MediaItem> onGetObject(Map<String, List<MediaItem>> body) {
                    return body.get("media");
                }

                @Override
                public boolean isRawResponse() {
                    return false;
                }

                @Override
                public void onResponse(Response<Map<String, List<MediaItem>>> response) {
                }

                @Override
                public void onFailure() {
                }
            };
        }

        /**
         * The start page is the tapped item's place in the grid. The switcher takes its item list
         * from AppSingleton, where the grid's list is stored first.
         */
        public void onSelectData_(MediaItem mediaItem) {

            AppSingleton.getInstance().setMediaItems(adapter.getData());
            Bundle bundle = new Bundle();
            // indexOf relies on MediaItem.equals, so if two items compare equal the viewer opens
            // at the first one's index.
            bundle.putInt(DATA_RECEIVE, adapter.getData().indexOf(mediaItem));
            mediaSwitcherFragment = new MediaSwitcherFragment();
            mediaSwitcherFragment.setArguments(bundle);
            replaceFragment(mediaSwitcherFragment);
        }

        @Override
        public void onBindData_(GlobalRowHolder row, MediaItem m) {
            MyApplication.setRectangleImage(row.imageSquare, getActivity(), m.getThumbnail_url(), R.drawable.icon_header_time);
        }

        private void replaceFragment(Object newPage){
            Fragment newFragment = (Fragment) newPage;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.next_slide_in_left, R.animator.next_slide_out_right);
            transaction.replace(R.id.frame_container, newFragment);
            // The back-stack entry is what the switcher's grid button pops to return here.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

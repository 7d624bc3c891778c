/*
 * Full-screen pager over the media items stored in AppSingleton, opening at the index passed under
 * MediaItemFragment.DATA_RECEIVE. Each page is a zoomable TouchImageView that loads the item's
 * thumbnail URL through Universal Image Loader and records a load percentage per position. Only
 * the callbacks for the page on screen update the shared progress label. Tapping a picture toggles
 * the top bar from GalleryActivity and the bottom share bar with slide-and-fade animations, and
 * changing page hides them. The arrow buttons step through pages and dim at the ends, and the grid
 * button pops back to the grid. Most fields are static so the static adapter and animation helpers
 * can reach them, which means onCreateView has to set them before any page is built.
 */
package zensator.com.fragments.media;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.ExtendedViewPager;
import zensator.com.additional.TouchImageView;
import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.model.MediaItem;

public class MediaSwitcherFragment extends Fragment {
    /**
     * One progress label shared by all pages; callbacks write to it only when their page equals
     * currentPage.
     */
    static TextView progressText;
    static ImageLoader imageLoader;
    /**
     * Index of the page on screen, set from the arguments and updated in onPageSelected; loader
     * callbacks compare it with a view's tag.
     */
    static int currentPage;
    /**
     * Load percentage per page position: 0 at start, 0 to 100 while loading, 100 when done, -1 on
     * failure.
     */
    static  List<Integer> percentageProgress = new ArrayList<Integer>();
    LinearLayout  gridButton;
    RelativeLayout leftButton, rightButton;
    static View  topButtonView, bottomButtonView;
    static   TextView imageName;
    static ImageView shareButton;
    static Context context;
    /**
     * True while the bars are shown; both show methods set it, both hide methods clear it, and
     * taps and page changes read it.
     */
    static boolean isShow = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_switcher, container, false);
        final List<MediaItem> mediaItemList = AppSingleton.getInstance().getMediaItems();
        // Falls back to the first page if no index was passed.
        currentPage = getArguments().getInt(MediaItemFragment.DATA_RECEIVE, 0);
        context = getActivity().getApplicationContext();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(MyApplication.getImageLoaderConf(context));
        // The host activity has to be a GalleryActivity, which provides the top bar view and the
        // page counter text.
        topButtonView = ((GalleryActivity) getActivity()).getButtonView();

        bottomButtonView = (RelativeLayout) rootView.findViewById(R.id.shareButtonCont);
        // The bars start visible, so isShow is true when the first page appears.
        showTop();
        showBottom();
        ((GalleryActivity) getActivity()).setText(currentPage + 1 + " "+getResources().getString(R.string.of)+" " + mediaItemList.size());
        progressText = (TextView) rootView.findViewById(R.id.progressText);
        final ExtendedViewPager mViewPager = (ExtendedViewPager) rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter( new TouchImageAdapter(mediaItemList, percentageProgress, getActivity().getApplicationContext()));
        // Set after the adapter so the pager opens on the tapped item instead of page 0.
        mViewPager.setCurrentItem(currentPage);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                ((GalleryActivity) getActivity()).setText(currentPage + 1 +" " + getResources().getString(R.string.of)+ " "  + mediaItemList.size());
                // Moving to another page hides visible bars; it never shows hidden ones.
                if(isShow){
                    hideTop();
                    hideBottom();
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        gridButton = (LinearLayout) rootView.findViewById(R.id.gridButton);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back-stack entry added by MediaItemFragment, returning to the grid.
                getActivity().getFragmentManager().popBackStack();
            }
        });


        leftButton = (RelativeLayout)  rootView.findViewById(R.id.leftButton);
        // Half opacity on the first page, where there is no earlier item.
        leftButton.setAlpha(mViewPager.getCurrentItem() ==0 ? (float) .5 : 1);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                // Clamped at 0, so pressing on the first page stays there.
                mViewPager.setCurrentItem(currentItem > 0 ? currentItem-1 : 0);
                leftButton.setAlpha(mViewPager.getCurrentItem() ==0 ? (float) .5 : 1);


            }
        });

        rightButton = (RelativeLayout) rootView.findViewById(R.id.rightButton);
        // Half opacity on the last page, where there is no later item.
        rightButton.setAlpha(mViewPager.getCurrentItem() ==mediaItemList.size() - 1 ? (float) .5 : 1);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                int count = mediaItemList.size();
                mViewPager.setCurrentItem(currentItem < count ? currentItem+1 : 0);
                // The alpha is recomputed from the page the pager actually settled on after the
                // request.
                rightButton.setAlpha(mViewPager.getCurrentItem() ==mediaItemList.size() - 1 ? (float) .5 : 1);
            }
        });



        return rootView;
    }
    /**
     * Static nested class, so it holds no fragment reference and reaches the fragment's static
     * fields directly; each page is built on demand by instantiateItem.
     */
    static class TouchImageAdapter extends PagerAdapter {
        List<MediaItem> mediaItems = new ArrayList<>();
        Context ctx;
        List<TouchImageView> touchImageViews = new ArrayList<>();
        /**
         * Appends one 0 per item to the shared list so each position has an entry that can be set
         * by index.
         */
        public TouchImageAdapter(List<MediaItem> mediaItemList, List<Integer> percentageProgress, Context ctx) {
            this.mediaItems = mediaItemList;
            this.ctx = ctx;
            for (MediaItem item : mediaItems) {
                percentageProgress.add(0);
            }
        }

        @Override
        public int getCount() {
            return mediaItems.size();

        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final TouchImageView img = new TouchImageView(container.getContext());
            img.setBackgroundColor(0x666666 );
            // The tag holds the page position; the loader callbacks read it back to tell whether
            // their view is the current page.
            img.setTag(position);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles both bars together according to isShow.
                    if(isShow){
                        hideTop();
                        hideBottom();
                    } else{
                        showTop();
                        showBottom();
                    }
                }
            });
            imageLoader.displayImage(mediaItems.get(position).getThumbnail_url(), img, MyApplication.options(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Pages built off screen load too, but only the current page resets and shows
                    // the label.
                    if (currentPage == (int) (view.getTag())) {
                        percentageProgress.set((int) (view.getTag()), 0);
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(percentageProgress.get((int) (view.getTag())) + "%");

                    }
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (currentPage== (int) (view.getTag())) {
                        percentageProgress.set((int) (view.getTag()), -1);
                        progressText.setVisibility(View.VISIBLE);
                        // The label shows an error text instead of a percentage when the current
                        // page fails.
                        progressText.setText("error link");
                    }

                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (currentPage == (int) (view.getTag())) {
                        percentageProgress.set((int) (view.getTag()), 100);
                        progressText.setVisibility(View.GONE);
                        img.setImageBitmap(loadedImage);
                    }
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Progress is stored for every position whether or not it is current; e.g. 150
                    // of 600 bytes gives round(25.0) = 25, and the float math keeps the division
                    // from truncating to 0.
                    percentageProgress.set(position, Math.round(100.0f * current / total));
                    if (currentPage == (int) (view.getTag())) {
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(percentageProgress.get((int) (view.getTag())) + "%");
                    }
                }
            });
            TextView textView = new TextView(container.getContext());
            textView.setText("sdfsdfdsfdsfdsfsdfds");
            textView.setTextColor(0xffffff);
            // Tagging the text view with its image lets destroyItem find it and remove it with
            // that page.
            textView.setTag(img);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image is returned as the page key, matched by identity in isViewFromObject.
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The page's text view goes with it.
            for (int i = container.getChildCount() - 1; i >= 0; i--)
                if (container.getChildAt(i).getTag() == object) container.removeViewAt(i);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Slides the top bar down 50 px into place while fading it in over 300 ms, and marks the bars
     * as shown.
     */
    private static void showTop(){
        isShow=true;
        ObjectAnimator mover = ObjectAnimator.ofFloat(topButtonView, "translationY", -50, 0);
        mover.setDuration(300);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(topButtonView, "alpha",  0f, 1f);
        fadeIn.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, fadeIn);
        animatorSet.start();


    }

    /**
     * Slides the top bar up 50 px while fading it out over 300 ms, and marks the bars as hidden.
     */
    private static void hideTop(){
        isShow=false;
        ObjectAnimator mover = ObjectAnimator.ofFloat(topButtonView, "translationY", 0, -50);
        mover.setDuration(300);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(topButtonView, "alpha",  1f, 0f);
        fadeOut.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, fadeOut);
        animatorSet.start();

    }

    /**
     * Slides the bottom share bar up 50 px into place while fading it in over 300 ms.
     */
    private static void showBottom(){
        isShow=true;
        ObjectAnimator mover = ObjectAnimator.ofFloat(bottomButtonView, "translationY", 50, 0);
        mover.setDuration(300);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bottomButtonView, "alpha", 0f, 1f);
        fadeIn.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, fadeIn);
        animatorSet.start();

    }

    /**
     * Slides the bottom share bar down 50 px while fading it out over 300 ms.
     */
    private static void hideBottom(){
        isShow=false;
        ObjectAnimator mover = ObjectAnimator.ofFloat(bottomButtonView, "translationY", 0, 50);
        mover.setDuration(300);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bottomButtonView, "alpha",  1f, 0f);
        fadeOut.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mover, fadeOut);
        animatorSet.start();

    }
}

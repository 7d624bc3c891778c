/*
 * Shows the map area held by AppSingleton as a zoomable image with tappable point markers laid
 * over it, plus a header, a category toggle panel and optional navigation buttons. onCreateView
 * fills the header and the category panel at once and starts an asynchronous Picasso load. When
 * the bitmap arrives, a one-shot layout listener waits until the PhotoView reports a non-empty
 * display rect. It then resizes pointsContainer to that rect and only then creates the markers, so
 * each marker scales from map pixels to on-screen pixels. Category toggles show or hide markers by
 * category id, and the marker named by the "mappointid" argument pulses and is drawn on top.
 */
package zensator.com.fragments.pages;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import zensator.com.additional.AppSingleton;
import zensator.com.additional.MyAlertDialog;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.expandablebutton.ExpandableButtonAdapter;
import zensator.com.expandablebutton.ExpandableLayout;
import zensator.com.fragments.events.Constants;
import zensator.com.fragments.map.MapAreasFragment;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;

public class MapFragment extends Fragment {

    View rootView;
    PhotoViewAttacher attacher;
    PhotoView photoView;
    FrameLayout pointsContainer;
    ImageView image1TopLabel;
    TextView text1TopLabel;
    TextView text2TopLabel;
    ImageView image2Toplabel;
    RelativeLayout relativeLayout;
    /**
     * Kept in a field because Picasso holds Targets only weakly; a target held nowhere else could
     * be collected before the bitmap arrives.
     */
    Target target;
    LinearLayout listMapButton;
    LinearLayout mapButton;
    /**
     * Id of the marker to highlight, read from the arguments; it is -1 when the argument is
     * absent.
     */
    int mappointid;

    Context context;
    Context alertContext;

    public MapFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null when an item is not in the menu, so search and filter are each
        // checked before being hidden for this screen.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null)
            item.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.filter);
        if (item2 != null)
            item2.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        context = getActivity().getApplicationContext();
        alertContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        rootView = inflater.inflate(
                R.layout.fragment_place, container, false);
        context = getActivity().getApplicationContext();

        pointsContainer = (FrameLayout) rootView.findViewById(R.id.pointsContainer);
        photoView = (PhotoView) rootView.findViewById(R.id.iv_photo);
        image1TopLabel = (ImageView) rootView.findViewById(R.id.image1TopLabel);
        text1TopLabel = (TextView) rootView.findViewById(R.id.text1TopLabel);
        text2TopLabel = (TextView) rootView.findViewById(R.id.text2TopLabel);
        image2Toplabel = (ImageView) rootView.findViewById(R.id.image2TopLabel);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.container);
        listMapButton = (LinearLayout) rootView.findViewById(R.id.listMapButton);
        // The area name for the title is read from the singleton at click time, not when the
        // listener is created.
        listMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MenuActivity) getActivity()).setFragmentChild(new MapAreasFragment()
                        , null, AppSingleton.getInstance().getMapArea().getName());
            }
        });
        mapButton = (LinearLayout) rootView.findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MenuActivity) getActivity()).onBackPressed();
            }
        });

        // The bottom button bar is shown only when the caller passes "switcher" as true.
        rootView.findViewById(R.id.bottomCont).setVisibility(getArguments().getBoolean("switcher", false) ? View.VISIBLE : View.GONE);

        //check extras
        mappointid = getArguments().getInt("mappointid", -1);

        // All three steps read the same MapArea from AppSingleton. Markers are not created here;
        // they appear only after the image has loaded and been laid out.
        setLabels(AppSingleton.getInstance().getMapArea());
        setImage(AppSingleton.getInstance().getMapArea());
        setExpandableButton(AppSingleton.getInstance().getMapArea());

        return rootView;
    }

    private void setImage(MapArea mapArea) {

        // The attacher is created before the null check, so zoom handling is set up even when
        // there is no map image to load.
        photoView.setPointsContainer(pointsContainer);
        attacher = new PhotoViewAttacher(photoView, pointsContainer);
        //set image
        if (mapArea == null || mapArea.getMap_url() == null)
            return;

        target = new Target() {

            @Override
            public void onBitmapFailed(Drawable arg0) {
            }

            @Override
            public void onPrepareLoad(Drawable arg0) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

                photoView.setImageBitmap(bitmap);
                // update() lets the attacher recompute its matrices for the new bitmap. Only after
                // that does getContainerSize wait for a layout pass to place points.
                attacher.update();
                //set points when page is ready
                getContainerSize();
            }

        };

        float w = mapArea.getMap_width();
        float h = mapArea.getMap_height();
        // Shrinks the requested size by 10% steps, keeping the aspect ratio, until neither side
        // exceeds 2500. For a 4000x3000 map, five steps give about 2362x1771; four steps would
        // leave the width at about 2624.
        while (w > 2500 || h > 2500) {
            w *= 0.9;
            h *= 0.9;
        }
        // onlyScaleDown applies the resize only when the source image is larger, so small maps are
        // not enlarged.
        Picasso.with(getActivity())
                .load(mapArea.getMap_url())
                .resize((int) w, (int) h)
                .onlyScaleDown()
                .into(target);
    }

    private void getContainerSize() {

        final ViewTreeObserver viewTreeObserver = photoView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Layout can fire before the image is displayed. The listener stays registered
                    // until both the view and its display rect have non-zero size.
                    if (photoView.getMeasuredWidth() != 0
                            && photoView.getMeasuredHeight() != 0
                            && photoView.getDisplayRect() != null
                            && photoView.getDisplayRect().width() != 0
                            && photoView.getDisplayRect().height() != 0) {

                        // Removing itself makes the placement run once. Below Jelly Bean only the
                        // older removeGlobalOnLayoutListener name exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // pointsContainer is sized to the displayed image rect, so marker
                        // positions scale against the drawn image rather than the whole view.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointsContainer.getLayoutParams();
                        lp.width = (int) photoView.getDisplayRect().width();
                        lp.height = (int) photoView.getDisplayRect().height();
                        pointsContainer.setLayoutParams(lp);

                        setPoints(AppSingleton.getInstance().getMapArea()
                                , (int) photoView.getDisplayRect().width()
                                , (int) photoView.getDisplayRect().height());
                    }
                }
            });
        }
    }

    private void setExpandableButton(MapArea mapArea) {

        List<MapCategory> firstList = new ArrayList<>(mapArea.getMap_categories());
        ExpandableButtonAdapter expandableButtonAdapter = new ExpandableButtonAdapter(getActivity().getApplicationContext());
        expandableButtonAdapter.addNewComments(firstList);
        // The button's tag holds a category id. Each marker of that category flips from its own
        // current visibility rather than from isChecked, so hidden markers appear and visible ones
        // hide.
        expandableButtonAdapter.checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int catId = (int) buttonView.getTag();
                for (int i = 0; i < pointsContainer.getChildCount(); i++) {
                    // The cast holds because setPoints adds only MapPointFrameLayout children to
                    // pointsContainer.
                    MapPointFrameLayout mapPointFrameLayout = (MapPointFrameLayout) pointsContainer.getChildAt(i);
                    if (mapPointFrameLayout.getMapCategoryId() == catId) {
                        mapPointFrameLayout.anim2(mapPointFrameLayout.getVisibility() != View.VISIBLE);
                    }
                }
            }
        };
        ExpandableLayout mViewGroup = new ExpandableLayout(getActivity().getApplicationContext(), expandableButtonAdapter);
        relativeLayout.addView(mViewGroup);

    }

    private void setPoints(MapArea mapArea, int width, int height) {

        if (photoView == null || pointsContainer == null)
            return;

        // Remembers the highlighted marker so it can be raised after all markers are added; it is
        // separate from the Picasso target field.
        MapPointFrameLayout target = null;

        for (MapCategory mapCategory : mapArea.getMap_categories()) {
            for (final MapPoint mapPoint : mapCategory.getMap_points()) {

                final MapPointFrameLayout child = (MapPointFrameLayout) getActivity().getLayoutInflater().inflate(R.layout.map_point, null);

                ((TextView) child.findViewById(R.id.text)).setText(mapPoint.getName());

                // Sizes and the point must be set before init, because init calls setPosition.
                // That method returns early while any size is zero and otherwise reads the point's
                // coordinates.
                child.setMapCategoryId(mapCategory.getId());
                child.setContainerSize(width, height);
                child.setMapSize(mapArea.getMap_width(), mapArea.getMap_height());
                child.setObject(mapPoint);
                child.init((ImageView) child.findViewById(R.id.image));

                // Only the point whose id matches the "mappointid" argument starts with the pulse
                // flags set, so it pulses once positioned.
                if (mappointid == mapPoint.getId()) {
                    child.setIsAnimate(true);
                    child.setIsAnimationRun(true);
                    target = child;
                }

                child.setClickListener(new MapPointFrameLayout.ClickListener() {
                    @Override
                    public void onMapPointClick(MapPoint object, float posX, float posY) {

                        // Points with null or empty short content open no dialog; the tap still
                        // brings the marker to front and stops its pulse.
                        if (mapPoint.getShort_content() == null || mapPoint.getShort_content().length() == 0)
                            return;

                        // The dialog shows the point's name and short content. The first button's
                        // handler is empty, and the second checks has_content before opening the
                        // point's page.
                        MyAlertDialog pDialog = new MyAlertDialog(getActivity(), R.color.info_color, R.drawable.icon_alert_info, Arrays.asList(
                                mapPoint.getName(),
                                mapPoint.getShort_content()
                        ),
                                new MyAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(MyAlertDialog myAlertDialog) {
                                    }

                                    @Override
                                    public String displayTitle() {
                                        return getString(R.string.map_point_details_close);
                                    }
                                },
                                new MyAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(MyAlertDialog myAlertDialog) {

                                        if (!mapPoint.isHas_content()) {
                                            TestVariable.showNoContentMessage(getActivity(), ParallaxFragment.MAP_READ);
                                            return;
                                        } else {
                                            TestVariable.goParalaxPage(getActivity(), mapPoint);
                                        }
                                    }

                                    @Override
                                    public String displayTitle() {
                                        return getString(R.string.map_point_details_more);
                                    }
                                });
                        pDialog.setCancelable(true);
                        pDialog.show();
                    }
                });

                // init first placed the marker with no size offset. Once the marker is measured,
                // this one-shot listener places it again, centred on its point, and passes alpha 1
                // to start the fade-in and pulse.
                pointsContainer.addView(child);
                final ViewTreeObserver viewTreeObserver = child.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                child.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            // position the point once its size is measured
                            child.setPosition(child.getMeasuredWidth(), child.getMeasuredHeight(), 1);
                        }
                    });
                }
            }
        }

        // Raising the highlighted marker after all markers are added keeps it drawn above the
        // others.
        if (target != null) {
            target.bringToFront();
        }

    }

    private void setLabels(MapArea mapArea) {

        if (mapArea == null)
            return;

        //image
        MyApplication.setImage(image1TopLabel, getActivity().getApplicationContext(), mapArea.getIcon_url(), R.drawable.placeholder_place);
        //text
        text1TopLabel.setText(mapArea.getName() != null ? mapArea.getName() : "");
        //address
        if (mapArea.getAccess() != null && Constants.getAddress(mapArea.getAccess().getAddress()).length() > 0) {
            text2TopLabel.setText(Constants.getAddress(mapArea.getAccess().getAddress()));
        } else {
            text2TopLabel.setVisibility(View.GONE);
        }
        // With access data, the second icon is opaque and opens the access page after storing the
        // access item in AppSingleton. Without it, the icon is half transparent and gets no click
        // listener here.
        if (mapArea.getAccess() != null) {
            image2Toplabel.setAlpha(1f);
            image2Toplabel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSingleton.getInstance().setAccessItem(mapArea.getAccess());
                    ((MenuActivity) getActivity()).setFragmentChild(new ParallaxMapFragment(), null, getResources().getString(R.string.access));
                }
            });
        } else {
            image2Toplabel.setAlpha(1f / 2);
        }
    }


}

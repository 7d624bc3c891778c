/*
 * A map marker view that places itself over a scaled map image and animates its scale. The owner
 * sets the category, container size, map size and point, then calls init. setPosition converts the
 * point's map coordinates to container pixels and sets margins that centre the marker there. When
 * called with alpha 1, it makes the marker opaque after 100 ms and starts the pulse if isAnimate
 * is set. The pulse swings the scale between 0.33 and 0.5 while isAnimationRun stays true.
 * Touching the image stops the pulse, brings the marker to front and notifies the ClickListener.
 */
package zensator.com.fragments.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zensator.com.model.MapPoint;

public class MapPointFrameLayout extends FrameLayout {


    public interface ClickListener {
        public void onMapPointClick(MapPoint object, float x, float y);
    }

    /**
     * Category this marker belongs to, used to show and hide markers by category; it is -1 until
     * set.
     */
    private int mapCategoryId = -1;
    private int height = 0;
    private int width = 0;
    /**
     * Size of the map image in its own pixels; in setPosition these divide the point's
     * coordinates, while width and height multiply them.
     */
    private int widthOryginal = 0;
    private int heightOryginal = 0;
    private MapPoint object;

    public MapPointFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void init(ImageView imageView) {

        if (imageView != null) {
            // Only the image, not the whole frame, reacts to touch. Returning true consumes every
            // event of the gesture, but only ACTION_DOWN acts.
            imageView.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    //check action
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        bringToFront();
                        changeAnimation();
                        if (getClickListener() != null)
                            getClickListener().onMapPointClick(object, event.getRawX(), event.getRawY());
                    }
                    return true;
                }
            });
        }

        // Runs with zero marker size and alpha 0, so it sets margins but schedules no fade-in; the
        // final placement comes after the marker is measured.
        setPosition(0, 0, 0);

    }


    private boolean isAnimationRun = false;

    public boolean isAnimationRun() {
        return isAnimationRun;
    }

    public void setIsAnimationRun(boolean animationRun) {
        isAnimationRun = animationRun;
    }

    private boolean isAnimate = false;

    public boolean isAnimate() {
        return isAnimate;
    }

    public void setIsAnimate(boolean animate) {
        isAnimate = animate;
    }

    private float duration = 2000;
    private float from = 0.33f;
    private float to = 0.5f;

    /**
     * Clearing the flag and the listener stops anim from scheduling another half-cycle, and the
     * zero-duration animation snaps the marker back to the small scale.
     */
    public void changeAnimation() {

        if (isAnimationRun()) {
            setIsAnimationRun(false);
            animate()
                    .setDuration(0)
                    .scaleY(from)
                    .scaleX(from)
                    .setListener(null);
        }

    }

    /**
     * Each half-cycle lasts duration / 2 = 1000 ms. The end callback reverses direction while
     * isAnimationRun is true, so the scale loops 0.33 to 0.5 and back.
     */
    public void anim(final boolean expand) {
        this.animate()
                .setDuration((int) duration / 2)
                .scaleY(expand ? to : from)
                .scaleX(expand ? to : from)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAnimationRun()) {
                            anim(!expand);
                        }
                    }
                });
    }

    /**
     * show true makes the marker visible first so the fade-in can be seen. false grows it to 0.66
     * while fading out, then sets it GONE.
     */
    public void anim2(final boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
        }
        this.animate()
                .setDuration(300)
                .scaleY(show ? from : from * 2)
                .scaleX(show ? from : from * 2)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    public void setPosition(int markerWidth, int markerHeight, final float alpha) {

        // Leaves the marker where it is until both container and map sizes are non-zero, which
        // also keeps the divisions below from using zero.
        if (height == 0 || width == 0 || heightOryginal == 0 || widthOryginal == 0)
            return;

        // Scales map pixels to container pixels. For map_x 1000 on a 2000-wide map in an 800-wide
        // container, left is 1000 * 800 / 2000 = 400.
        int leftPosition = (int) (getObject().getMap_x() * width / widthOryginal);
        int topPosition = (int) (getObject().getMap_y() * height / heightOryginal);

        //check pass-off
        if (topPosition > height * 0.5) {
            topPosition -= 30;
        } else if (topPosition < 20) {
            topPosition += 20;
        }

        // Horizontally, only points within 20 px of the left edge move, by 20 px to the right;
        // points in the right half are left as computed.
        if (leftPosition > width * 0.5) {

        } else if (leftPosition < 20) {
            leftPosition += 20;
        }

        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        // Subtracting half the marker size centres it on the point. With left 400 and a 60-wide
        // marker, leftMargin becomes 370.
        params.leftMargin = leftPosition - markerWidth / 2;
        params.topMargin = topPosition - markerHeight / 2;
        setLayoutParams(params);

        // Only a call with alpha 1 schedules the delayed opacity change and pulse start. new
        // Handler() posts to the looper of the calling thread, here the UI thread that runs layout
        // callbacks.
        if (alpha == 1) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MapPointFrameLayout.this.setAlpha(alpha);
                    if (isAnimate()) {
                        anim(true);
                    }
                }
            }, 100);
        }

    }

    public int getMapCategoryId() {
        return mapCategoryId;
    }

    public void setMapCategoryId(int mapCategoryId) {
        this.mapCategoryId = mapCategoryId;
    }

    public MapPoint getObject() {
        return object;
    }

    public void setObject(MapPoint object) {
        this.object = object;
    }

    public void setContainerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMapSize(int width, int height) {
        this.widthOryginal = width;
        this.heightOryginal = height;
    }

    private ClickListener clickListener;

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

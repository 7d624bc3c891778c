package uk.co.senab.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pinch zoom, double-tap zoom and drag for an ImageView. The image is fitted and centred at the
 * base scale (the display rect); a supplementary matrix holds the user's zoom and pan. The points
 * container, laid out at the display rect's size at the base scale, gets the same scale and
 * position as the image, so views placed in it stay on their spots of the image.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 6f;

    private final ImageView imageView;
    private FrameLayout pointsContainer;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView, FrameLayout pointsContainer) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress())
                    return false;
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScale() < MID_SCALE ? MID_SCALE : 1f, e.getX(), e.getY());
                return true;
            }
        });
        setPointsContainer(pointsContainer);
        if (imageView instanceof PhotoView)
            ((PhotoView) imageView).setAttacher(this);
        update();
    }

    FrameLayout getPointsContainer() {
        return pointsContainer;
    }

    void setPointsContainer(FrameLayout container) {
        if (pointsContainer != null)
            pointsContainer.removeOnLayoutChangeListener(this);
        pointsContainer = container;
        if (container != null) {
            container.setPivotX(0);
            container.setPivotY(0);
            container.addOnLayoutChangeListener(this);
        }
        apply();
    }

    /**
     * Stops this attacher from reacting to its views once another one has taken over.
     */
    void detach() {
        imageView.removeOnLayoutChangeListener(this);
        if (pointsContainer != null)
            pointsContainer.removeOnLayoutChangeListener(this);
        pointsContainer = null;
    }

    /**
     * Fits the current drawable into the view again and drops the user's zoom and pan.
     */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        apply();
    }

    /**
     * The image's bounds in view coordinates, or null without a drawable or before layout.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || viewWidth() <= 0 || viewHeight() <= 0)
            return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null)
            v.getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A new image size refits the base scale but keeps the user's zoom.
        if (v == imageView && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop))
            updateBaseMatrix();
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(final float target, final float focusX, final float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue() / getScale();
                suppMatrix.postScale(ratio, ratio, focusX, focusY);
                apply();
            }
        });
        animator.start();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        float vw = viewWidth(), vh = viewHeight();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0)
            return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float scale = Math.min(vw / dw, vh / dh);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
    }

    /**
     * Keeps the image centred along a side where it is smaller than the view and without a gap at
     * the edges where it is larger, then shows it and moves the points container with it.
     */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = fit(rect.left, rect.right, viewWidth());
            float dy = fit(rect.top, rect.bottom, viewHeight());
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
            rect.offset(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);

        FrameLayout container = pointsContainer;
        if (container == null || rect == null || container.getWidth() <= 0 || container.getHeight() <= 0)
            return;
        // Offset of the image's content from the container's parent.
        float x = imageView.getPaddingLeft(), y = imageView.getPaddingTop();
        ViewParent parent = container.getParent();
        View view = imageView;
        while (view != null && view != parent) {
            x += view.getLeft();
            y += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        container.setScaleX(rect.width() / container.getWidth());
        container.setScaleY(rect.height() / container.getHeight());
        container.setTranslationX(x + rect.left - container.getLeft());
        container.setTranslationY(y + rect.top - container.getTop());
    }

    private static float fit(float start, float end, float size) {
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        if (end < size)
            return size - end;
        return 0;
    }

    private float viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}

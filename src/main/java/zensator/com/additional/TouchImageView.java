/*
 * Displays a drawable through one Matrix. fit() resets that matrix to a centred fit whenever the
 * drawable or the view size changes, and gestures then modify it. Each touch event goes to a pinch
 * detector and a tap detector. Pinches and double taps scale through zoomBy, and one-finger drags
 * translate the matrix directly. Both paths end in settle, which maps the image bounds and shifts
 * them to close gaps. The zoom field tracks the scale relative to the fit, so it can be clamped
 * between 1 and MAX_ZOOM.
 */
package zensator.com.additional;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its size that zooms with a pinch or a double tap and pans while zoomed.
 * A single tap is reported as a click.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for zoom. The lower bound is 1, the fitted size, so the image can never shrink
     * below a full view.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * The only matrix the view shows; each change is followed by setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image; 1 shows the whole image.
     */
    private float zoom = 1f;
    /**
     * Position of the tracked finger at the previous event; drags move the image by the difference
     * from it.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image snaps back to the fit; an unzoomed one zooms by 2.5 about the
                // tapped point.
                if (zoom > 1f) {
                    fit();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // With two fingers down, the parent is told not to intercept, so a scrolling container
        // cannot steal the pinch.
        if (event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the first finger lifts, the other one carries on the drag.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(index);
        float y = event.getY(index);
        // Drags are skipped while a pinch is in progress. Example: a finger moving from x=100 to
        // x=130 shifts the image 30 px right, and settle then pulls it back if that opens a gap.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            settle();
        }
        // Updated on every event, including the first touch-down, so the first move measures from
        // where the finger went down.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets a parent pager scroll only once the image edge in that direction is on screen. The
        // 1 px slack absorbs rounding. With no image, nothing scrolls here.
        if (!mapImageRect()) {
            return false;
        }
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    private void fit() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or a positive intrinsic size there is nothing to
        // fit, and the matrix and zoom are left as they are.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: with zoom 3 and factor 2 the target is 6, clamped to 4, so the matrix scales by
        // 4/3 and the total stays at the clamp.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        settle();
    }

    /**
     * Centres the image along a side where it is smaller than the view and closes any gap at the
     * edges where it is larger.
     */
    private void settle() {
        if (mapImageRect()) {
            matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Puts the image's bounds on screen into rect; false when there is no image.
     */
    private boolean mapImageRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return true;
    }

    /**
     * Returns the shift for one axis. If the span fits, it centres the span: 100..500 in 800 gives
     * (800-500-100)/2 = 100, so the span moves to 200..600. If the span is larger than the view, a
     * gap at either edge is closed: 20..1000 in 800 gives -20. Otherwise it returns 0.
     */
    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}

package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed by pinch and double tap and dragged. The work is done by the
 * latest PhotoViewAttacher attached to it; a points container overlaid on the photo is moved and
 * scaled together with the image.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;
    private FrameLayout pointsContainer;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PhotoViewAttacher(this, null);
    }

    /**
     * A new attacher replaces the previous one, so touch, matrix and display rect always come
     * from the same attacher.
     */
    void setAttacher(PhotoViewAttacher newAttacher) {
        if (attacher != null && attacher != newAttacher)
            attacher.detach();
        attacher = newAttacher;
        if (pointsContainer != null && attacher.getPointsContainer() == null)
            attacher.setPointsContainer(pointsContainer);
    }

    public void setPointsContainer(FrameLayout pointsContainer) {
        this.pointsContainer = pointsContainer;
        attacher.setPointsContainer(pointsContainer);
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the ImageView constructor before the attacher exists.
        if (attacher != null)
            attacher.update();
    }
}

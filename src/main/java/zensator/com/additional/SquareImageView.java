/*
 * Lets ImageView measure itself, then replaces the height with the measured width, so the view is
 * square whatever height its layout asks for.
 */
package zensator.com.additional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the superclass's pass is used for both sides; the measured height is
        // discarded.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

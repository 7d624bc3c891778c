package zensator.com.additional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import zensator.com.cebulaapp.R;

/**
 * A round check box: a ring whose inner dot grows in when checked and shrinks away when unchecked.
 */
public class CircleAnimatedCheckBox extends CompoundButton {

    /**
     * Part of the dot drawn per frame while it grows or shrinks.
     */
    private static final float STEP = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Size of the inner dot, 0 (unchecked) to 1 (checked).
     */
    private float fill;

    public CircleAnimatedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setColor(ContextCompat.getColor(context, R.color.pages_checkbox));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fill = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float target = isChecked() ? 1f : 0f;
        if (fill != target) {
            fill = target > fill ? Math.min(target, fill + STEP) : Math.max(target, fill - STEP);
            postInvalidateOnAnimation();
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.65f * fill, paint);
    }
}

/*
 * setBadgeCount puts a BadgeDrawable into a chosen layer of a LayerDrawable icon. It reuses the
 * badge already in that layer, so repeated calls update one badge instead of stacking new ones.
 * The badge paints a red circle with the number in white at the top right of its bounds. Those
 * bounds are copied from the icon when the icon has any. A count of zero or less becomes an empty
 * string, and draw then paints nothing.
 */
package zensator.com.additional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Draws a count badge into a layer of a menu icon.
 */
public class Utils2 {

    /**
     * Puts count into the layerId layer of icon; 0 leaves the layer empty.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count, int layerId) {
        BadgeDrawable badge;
        // A badge placed by an earlier call is updated in place; any other drawable in the layer
        // is replaced by a new badge.
        Drawable reuse = icon.findDrawableByLayerId(layerId);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // Mutated before changing a layer, so drawables loaded from the same resource do not share
        // the change.
        icon.mutate();
        icon.setDrawableByLayerId(layerId, badge);
        // An icon without bounds yet leaves the badge's bounds untouched.
        if (!icon.getBounds().isEmpty())
            badge.setBounds(icon.getBounds());
        icon.invalidateSelf();
    }

    /**
     * A filled circle in the top right corner with the count in it.
     */
    static class BadgeDrawable extends Drawable {

        private final Paint circlePaint;
        private final Paint textPaint;
        private final Rect textBounds = new Rect();
        private String count = "";

        BadgeDrawable(Context context) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(Color.RED);
            circlePaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 10 sp converted to pixels, so the text follows the user's font scale.
            textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        void setCount(int count) {
            // Zero and negative counts become "", which draw treats as hidden.
            this.count = count > 0 ? Integer.toString(count) : "";
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (count.isEmpty())
                return;
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            // Example: 24x24 bounds give radius 6 and a centre 6 px in from the right and top
            // edges, so the circle fills the top-right 12x12 quarter.
            float radius = Math.max(width, height) / 4;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, circlePaint);

            textPaint.getTextBounds(count, 0, count.length(), textBounds);
            // The baseline is lowered by half the text's height, so the centred digits sit
            // vertically in the middle of the circle.
            float textY = centerY + (textBounds.bottom - textBounds.top) / 2f;
            canvas.drawText(count, centerX, textY, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

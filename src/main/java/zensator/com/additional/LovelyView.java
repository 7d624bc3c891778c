/*
 * A LinearLayout whose setLayoutWeight gives it zero width, full parent height and the given
 * weight, for use inside a horizontal LinearLayout.
 */
package zensator.com.additional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LovelyView extends LinearLayout {

    public LovelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutWeight(float weight) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = weight;
        setLayoutParams(lp);
    }


}

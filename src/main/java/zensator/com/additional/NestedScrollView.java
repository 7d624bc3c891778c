package zensator.com.additional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public OtherClick otherClick;

    /**
     * Method that return other click
     *
     * @method getOtherClick
     * @return OtherClick
     */
    public OtherClick getOtherClick() {
        return otherClick;
    }

    /**
     * Method that set other click
     *
     * @method setOtherClick
     * @return void
     */
    public void setOtherClick(OtherClick otherClick) {
        this.otherClick = otherClick;
    }

    public NestedScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Runs for every touch event, including those bound for children, before normal dispatch. The
     * listener can neither consume nor alter the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getOtherClick() != null)
            getOtherClick().onTouch();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callback notified on every touch event dispatched to this view.
     * @interface OtherClick
     */
    public interface OtherClick {

        void onTouch();
    }
}

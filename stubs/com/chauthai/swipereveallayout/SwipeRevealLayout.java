// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served by any registry): the
// last child (the main layer) is dragged to the left to reveal the first child, which lies under it
// at the right edge, as wide as it measures.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private boolean lockDrag;
    private boolean opened;
    private int offset; // main layer's distance from its resting place, <= 0
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeRevealLayout.this, this);
            }
        }
    };

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only FrameLayout: unlike the library's layout, which reads its drag
     * edge and mode from them, this stub always slides the main layer left over a layer at the
     * right edge.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !lockDrag && child == mainView() && revealWidth() > 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return revealWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int rest = restLeft();
                return Math.max(rest - revealWidth(), Math.min(rest, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = left - restLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens it and any rightward one closes it, with no minimum
                // fling speed such as the library's layout applies.
                opened = xvel < 0 || (xvel == 0 && offset < -revealWidth() / 2);
                dragHelper.settleCapturedViewAt(restLeft() - (opened ? revealWidth() : 0), releasedChild.getTop());
                startSettling();
            }
        });
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private int restLeft() {
        return getPaddingLeft() + ((LayoutParams) mainView().getLayoutParams()).leftMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View secondary = getChildAt(0);
        int end = getWidth() - getPaddingRight();
        secondary.layout(end - secondary.getMeasuredWidth(), secondary.getTop(), end, secondary.getBottom());
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            offset = opened ? -revealWidth() : 0;
        }
        mainView().offsetLeftAndRight(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private void startSettling() {
        removeCallbacks(settle);
        ViewCompat.postOnAnimation(this, settle);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        opened = open;
        if (getChildCount() < 2) {
            return;
        }
        int target = open ? -revealWidth() : 0;
        View main = mainView();
        if (animation && isLaidOut()) {
            if (dragHelper.smoothSlideViewTo(main, restLeft() + target, main.getTop())) {
                startSettling();
            }
        } else {
            removeCallbacks(settle);
            dragHelper.abort();
            main.offsetLeftAndRight(target - offset);
            offset = target;
        }
    }
}

package zensator.com.main.menu;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Root of activity_start: the left drawer holds the menu, the right one the push messages.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

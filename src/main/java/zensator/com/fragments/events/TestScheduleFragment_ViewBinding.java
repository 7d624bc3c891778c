/*
 * Binds the fragment's banner image and banner container after the base binding has run, and
 * clears both again on unbind.
 */
package zensator.com.fragments.events;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import zensator.com.additional.PullToRefreshFragment4_ViewBinding;
import zensator.com.cebulaapp.R;

public class TestScheduleFragment_ViewBinding extends PullToRefreshFragment4_ViewBinding {
    private TestScheduleFragment target;

    @UiThread
    public TestScheduleFragment_ViewBinding(TestScheduleFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if no view with that id exists or it is not of the given type; the
        // string names the field in that error.
        target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", ImageView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TestScheduleFragment target = this.target;
        // A second unbind throws, because the first one nulls target; the fields are cleared
        // before the base class unbinds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerImage = null;
        target.bannerContainer = null;

        super.unbind();
    }
}

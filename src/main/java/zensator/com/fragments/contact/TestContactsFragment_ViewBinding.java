/*
 * Extends the base pull-to-refresh binding with the app bar and map view of TestContactsFragment.
 * The superclass constructor binds the list views first. unbind clears this class's two fields and
 * then delegates, so the base fields are cleared last. Each level checks its own target.
 */
package zensator.com.fragments.contact;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.internal.Utils;

import zensator.com.additional.CustomMapView;
import zensator.com.additional.PullToRefreshFragment4_ViewBinding;
import zensator.com.cebulaapp.R;

public class TestContactsFragment_ViewBinding extends PullToRefreshFragment4_ViewBinding {
    /**
     * Kept separately from the superclass's reference, so each level detects a repeated unbind on
     * its own.
     */
    private TestContactsFragment target;

    @UiThread
    public TestContactsFragment_ViewBinding(TestContactsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMapView.class);
    }

    @Override
    public void unbind() {
        TestContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.mMapView = null;

        // Must run last and must not be dropped, or the base views stay referenced by the
        // fragment.
        super.unbind();
    }
}

/*
 * Connects MapListFragment's scan container view to its scanContainer field and sends its clicks
 * to scan_container, on top of the base class bindings. The click listener is debounced, so rapid
 * repeat taps are dropped. unbind clears the field and the listener and then the base bindings. It
 * works once only: a second call throws because target is already null.
 */
package zensator.com.fragments.map;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.additional.PullToRefreshFragment3_ViewBinding;
import zensator.com.cebulaapp.R;

public class MapListFragment_ViewBinding extends PullToRefreshFragment3_ViewBinding {
  private MapListFragment target;

  private View scanContainerView;

  @UiThread
  public MapListFragment_ViewBinding(final MapListFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no scan_container, so a successful bind never
    // leaves the field null.
    view = Utils.findRequiredView(source, R.id.scan_container, "field 'scanContainer' and method 'scan_container'");
    target.scanContainer = Utils.castView(view, R.id.scan_container, "field 'scanContainer'", RelativeLayout.class);
    scanContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan_container();
      }
    });
  }

  @Override
  public void unbind() {
    MapListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanContainer = null;

    scanContainerView.setOnClickListener(null);
    scanContainerView = null;

    super.unbind();
  }
}

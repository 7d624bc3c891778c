/*
 * Looks up three views of PullToRefreshFragment4 in a root view and stores them in the fragment's
 * fields, then sets those fields to null again in unbind. The constructor runs on the UI thread
 * before the fragment touches the fields. A binding can be unbound once: the first unbind sets
 * target to null, so a second call throws. Subclass bindings call super in both the constructor
 * and unbind.
 */
package zensator.com.additional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;

import zensator.com.cebulaapp.R;

/**
 * Binds the views of PullToRefreshFragment4 from a root view. Subclass bindings extend it.
 */
public class PullToRefreshFragment4_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as cleared.
   */
  private PullToRefreshFragment4 target;

  @UiThread
  public PullToRefreshFragment4_ViewBinding(PullToRefreshFragment4 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of the three views fails here rather than at first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", RelativeLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullToRefreshFragment4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.noItemsContainer = null;
    target.pullRefreshLayout = null;
  }
}

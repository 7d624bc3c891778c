/*
 * Binds six view fields of a PullToRefreshFragment3 to views looked up by id under a source view,
 * and nulls them again in unbind. The constructor does all the binding. unbind can succeed only
 * once, because it clears the stored target and a second call then throws.
 */
package zensator.com.additional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;

import zensator.com.cebulaapp.R;

public class PullToRefreshFragment3_ViewBinding implements Unbinder {
  private PullToRefreshFragment3 target;

  @UiThread
  public PullToRefreshFragment3_ViewBinding(PullToRefreshFragment3 target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws at bind time if the id is absent from the source view
    // or names a view of another type. The quoted field name goes into that error message.
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", RelativeLayout.class);
    target.noitemsimage = Utils.findRequiredViewAsType(source, R.id.noitemsimage, "field 'noitemsimage'", ImageView.class);
    target.noitemstext1 = Utils.findRequiredViewAsType(source, R.id.noitemstext1, "field 'noitemstext1'", TextView.class);
    target.noitemstext2 = Utils.findRequiredViewAsType(source, R.id.noitemstext2, "field 'noitemstext2'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullToRefreshFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields makes any repeated unbind fail on the check
    // above.
    this.target = null;

    target.noItemsContainer = null;
    target.noitemsimage = null;
    target.noitemstext1 = null;
    target.noitemstext2 = null;
    target.mRecyclerView = null;
    target.pullRefreshLayout = null;
  }
}

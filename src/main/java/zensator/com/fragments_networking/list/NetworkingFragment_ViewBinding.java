/*
 * Binds the networking list fragment's own views from an inflated layout root onto its fields and
 * clears them again on unbind, with the parent binding receiving the same target and root. The
 * constructor and unbind mirror each other: each field set here is nulled there, and the parent is
 * chained in both directions.
 */
package zensator.com.fragments_networking.list;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import zensator.com.additional.PullToRefreshFragment3_ViewBinding;
import zensator.com.cebulaapp.R;

public class NetworkingFragment_ViewBinding extends PullToRefreshFragment3_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private NetworkingFragment target;

  @UiThread
  public NetworkingFragment_ViewBinding(NetworkingFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the quoted text names the field in that error.
    target.switchContainer = Utils.findRequiredViewAsType(source, R.id.collapse_container, "field 'switchContainer'", LinearLayout.class);
    target.sortByRadioGroup = Utils.findRequiredViewAsType(source, R.id.sort_by_radio_group, "field 'sortByRadioGroup'", SegmentedGroup.class);
    target.invitations_received = Utils.findRequiredViewAsType(source, R.id.button21, "field 'invitations_received'", RadioButton.class);
    target.invitations_sent = Utils.findRequiredViewAsType(source, R.id.button22, "field 'invitations_sent'", RadioButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NetworkingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchContainer = null;
    target.sortByRadioGroup = null;
    target.invitations_received = null;
    target.invitations_sent = null;
    target.appBarLayout = null;
    target.progress = null;

    // The parent is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}

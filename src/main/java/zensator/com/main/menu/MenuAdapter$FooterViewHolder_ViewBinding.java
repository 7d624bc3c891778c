/*
 * Binds the about, company and settings layouts of the drawer footer holder to their views, and
 * clears them again on unbind.
 */
package zensator.com.main.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zensator.com.cebulaapp.R;

public class MenuAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.FooterViewHolder target;

  @UiThread
  public MenuAdapter$FooterViewHolder_ViewBinding(MenuAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a LinearLayout; the quoted text
    // names the field in that error.
    target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", LinearLayout.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", LinearLayout.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.FooterViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.about = null;
    target.company = null;
    target.settings = null;

    this.target = null;
  }
}

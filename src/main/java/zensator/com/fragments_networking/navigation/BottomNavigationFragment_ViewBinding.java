/*
 * Stores BottomNavigationFragment's AHBottomNavigation view in its bottomNavigation field on
 * construction and sets that field to null on unbind. A binding is single-use: after unbind its
 * target is null, and a second unbind throws IllegalStateException.
 */
package zensator.com.fragments_networking.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import zensator.com.cebulaapp.R;

/**
 * Binds BottomNavigationFragment's bottom bar. The lookup throws if the id is absent or the view
 * has a different type.
 */
public class BottomNavigationFragment_ViewBinding implements Unbinder {
  private BottomNavigationFragment target;

  @UiThread
  public BottomNavigationFragment_ViewBinding(BottomNavigationFragment target, View source) {
    this.target = target;

    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated call fails at the check above instead of passing
    // silently.
    this.target = null;

    target.bottomNavigation = null;
  }
}

/*
 * Assigns each view field of AppBarFragment from the source view by id in the constructor, and
 * sets them all back to null in unbind. findRequiredViewAsType throws an exception naming the
 * field when an id is missing or the view has another type. Binding therefore either fills every
 * field or stops at the first bad one.
 */
package zensator.com.additional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.cebulaapp.R;

/**
 * Binds the views of AppBarFragment from the fragment_paralax layout.
 */
public class AppBarFragment_ViewBinding implements Unbinder {
  private AppBarFragment target;

  @UiThread
  public AppBarFragment_ViewBinding(AppBarFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", LinearLayout.class);
    target.text1label = Utils.findRequiredViewAsType(source, R.id.text1label, "field 'text1label'", TextView.class);
    target.text2label = Utils.findRequiredViewAsType(source, R.id.text2label, "field 'text2label'", TextView.class);
    target.text3label = Utils.findRequiredViewAsType(source, R.id.text3label, "field 'text3label'", TextView.class);
    target.image1label = Utils.findRequiredViewAsType(source, R.id.image1label, "field 'image1label'", CircleImageView.class);
    // The field image1 is read from the id image, not image1, so a rename on either side must keep
    // the two matched.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image, "field 'image1'", CircleImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBarFragment target = this.target;
    // A null target marks a binding already cleared, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's hold on the old views, so code that touches these
    // fields after unbind finds null.
    target.appBarLayout = null;
    target.label = null;
    target.text1label = null;
    target.text2label = null;
    target.text3label = null;
    target.image1label = null;
    target.image1 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.webView = null;
  }
}

/*
 * Connects LoginFragment to its inflated layout. The constructor looks up each view by id, casts
 * it and stores it in the fragment's fields. It also attaches debounced click listeners that call
 * the fragment's sign_in_button and skip_button methods. unbind reverses this by clearing every
 * field and detaching both listeners, and it can succeed only once per binding.
 */
package zensator.com.fragments_networking.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.cebulaapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View signInButtonView;
  private View skipButtonView;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.loginEditText = Utils.findRequiredViewAsType(source, R.id.loginEditText, "field 'loginEditText'", AppCompatEditText.class);
    target.loginTextInputLayout = Utils.findRequiredViewAsType(source, R.id.loginTextInputLayout, "field 'loginTextInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", AppCompatEditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    View view;
    // A single lookup serves both the field and the click handler; castView then checks the type,
    // and the quoted text names both in any error.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'sign_in_button' and method 'sign_in_button'");
    target.sign_in_button = Utils.castView(view, R.id.sign_in_button, "field 'sign_in_button'", Button.class);
    signInButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign_in_button();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skip_button' and method 'skip_button'");
    target.skip_button = Utils.castView(view, R.id.skip_button, "field 'skip_button'", Button.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip_button();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEditText = null;
    target.loginTextInputLayout = null;
    target.passwordEditText = null;
    target.passwordTextInputLayout = null;
    target.sign_in_button = null;
    target.title = null;
    target.subtitle = null;
    target.skip_button = null;

    // Removing the listeners lets go of the anonymous handlers, which hold a reference to the
    // fragment.
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}

/*
 * Connects a ProfileFragment to the views of its layout. The constructor looks up each view by id
 * under source, casts it to the field's type and stores it on the fragment. For clickable views it
 * also installs a debouncing listener that calls the matching fragment method, and keeps the view
 * in this object's own fields. unbind() undoes both halves: it nulls every fragment field set here
 * and detaches every listener. It may run once; a second call throws.
 */
package zensator.com.fragments_networking.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.additional.NestedScrollView;
import zensator.com.cebulaapp.R;

public class ProfileFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment. unbind() sets it to null, and that null is how a repeat unbind is
     * detected.
     */
    private ProfileFragment target;
    /**
     * Handles are kept only for views that got a click listener, so unbind() can detach those
     * listeners; views bound only as fields need no handle here.
     */
    private View leftButtonView;
    private View centerImageView;
    private View takePhotoButtonView;
    private View getFromLibraryButtonView;
    private View rightButtonView;
    private View statusContainerView;
    private View changePasswordView;

    /**
     * Must run on the UI thread. The quoted description in each lookup appears in the error raised
     * when a required id is absent from source or its view has the wrong type, so a layout change
     * that drops or retypes one of these ids fails here.
     */
    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // One view is both the left_button field and the click target for left_button(), so it is
        // looked up once and then cast, instead of being searched for twice.
        view = Utils.findRequiredView(source, R.id.left_button, "field 'left_button' and method 'left_button'");
        target.left_button = Utils.castView(view, R.id.left_button, "field 'left_button'", LinearLayout.class);
        leftButtonView = view;
        // DebouncingOnClickListener swallows rapid repeat taps, so a double tap runs left_button()
        // once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the constructor's target parameter, not this.target, so it
                // keeps a reference to the fragment until unbind() removes it.
                target.left_button();
            }
        });
        target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
        target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.center_image, "field 'center_image' and method 'centerImage'");
        target.center_image = Utils.castView(view, R.id.center_image, "field 'center_image'", CircleImageView.class);
        centerImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.centerImage();
            }
        });

        // The menu is bound only as a field; its two items, menu_item and menu_item_2, are bound
        // below with their own click actions.
        target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'floatingActionMenu'", FloatingActionMenu.class);
        view = Utils.findRequiredView(source, R.id.menu_item, "field 'takePhotoButton' and method 'setTakePhotoButton'");
        target.takePhotoButton = Utils.castView(view, R.id.menu_item, "field 'takePhotoButton'", FloatingActionButton.class);
        takePhotoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTakePhotoButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_item_2, "field 'getFromLibraryButton' and method 'setGetFromLibraryButton'");
        target.getFromLibraryButton = Utils.castView(view, R.id.menu_item_2, "field 'getFromLibraryButton'", FloatingActionButton.class);
        getFromLibraryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setGetFromLibraryButton();
            }
        });

        view = Utils.findRequiredView(source, R.id.right_button, "field 'right_button' and method 'right_button'");
        target.right_button = Utils.castView(view, R.id.right_button, "field 'right_button'", LinearLayout.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right_button();
            }
        });

        target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
        target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);

        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target.firstnameEditText = Utils.findRequiredViewAsType(source, R.id.firstnameEditText, "field 'firstnameEditText'", MyEditText.class);
        target.firstnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.firstnameTextInputLayout, "field 'firstnameTextInputLayout'", TextInputLayout.class);
        target.lastnameEditText = Utils.findRequiredViewAsType(source, R.id.lastnameEditText, "field 'lastnameEditText'", MyEditText.class);
        target.lastnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.lastnameTextInputLayout, "field 'lastnameTextInputLayout'", TextInputLayout.class);
        target.postEditText = Utils.findRequiredViewAsType(source, R.id.postEditText, "field 'postEditText'", MyEditText.class);
        target.postTextInputLayout = Utils.findRequiredViewAsType(source, R.id.postTextInputLayout, "field 'postTextInputLayout'", TextInputLayout.class);
        target.companyEditText = Utils.findRequiredViewAsType(source, R.id.companyEditText, "field 'companyEditText'", MyEditText.class);
        target.companyTextInputLayout = Utils.findRequiredViewAsType(source, R.id.companyTextInputLayout, "field 'companyTextInputLayout'", TextInputLayout.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", MyEditText.class);
        target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", MyEditText.class);
        target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailTextInputLayout'", TextInputLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // statusContainer and change_password have no fragment field; they are bound only for
        // their clicks, so this binding holds the only reference to them.
        view = Utils.findRequiredView(source, R.id.statusContainer, "method 'setStatusTextView'");
        statusContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStatusTextView();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password, "method 'changePassword'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // The field is copied and then nulled before any other work, so a second call throws at
        // once instead of clearing everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields stops the fragment from keeping its old view
        // hierarchy alive after unbind.
        target.left_button = null;
        target.left_image = null;
        target.left_text = null;

        target.center_image = null;

        target.floatingActionMenu = null;

        target.takePhotoButton = null;
        target.getFromLibraryButton = null;

        target.right_button = null;
        target.right_image = null;
        target.right_text = null;

        target.statusTextView = null;

        target.firstnameEditText = null;
        target.firstnameTextInputLayout = null;

        target.lastnameEditText = null;
        target.lastnameTextInputLayout = null;

        target.postEditText = null;
        target.postTextInputLayout = null;

        target.companyEditText = null;
        target.companyTextInputLayout = null;

        target.phoneEditText = null;
        target.phoneTextInputLayout = null;

        target.emailEditText = null;
        target.emailTextInputLayout = null;

        target.nestedScrollView = null;

        // Each listener captured the fragment, so leaving one attached would let a tap on a
        // retained view call into a fragment whose view fields are now null.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;

        centerImageView.setOnClickListener(null);
        centerImageView = null;

        takePhotoButtonView.setOnClickListener(null);
        takePhotoButtonView = null;

        getFromLibraryButtonView.setOnClickListener(null);
        getFromLibraryButtonView = null;

        rightButtonView.setOnClickListener(null);
        rightButtonView = null;

        statusContainerView.setOnClickListener(null);
        statusContainerView = null;

        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
    }
}

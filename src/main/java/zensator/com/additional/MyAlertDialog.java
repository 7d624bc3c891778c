/*
 * Shows a themed modal dialog with up to three text lines, a tinted circular icon, up to four
 * input fields and up to four buttons; each button is driven by an OnSweetClickListener that
 * supplies its label and its click action. The constructors only store the color, icon, texts and
 * listeners, and init() prepares the exit animations. The views exist only after onCreate, which
 * binds them, wires the buttons, fills the texts by index and applies the color. Every close path
 * (a button, the back key through cancel(), or dismissWithAnimation()) runs the slide-out and fade
 * animations first. The real dismiss or cancel happens only when the modal animation ends.
 */
package zensator.com.additional;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.cebulaapp.R;

public class MyAlertDialog extends Dialog {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mDescriptionTextView;
    private ImageView mCustomImage;
    private EditText mEditText, mEditText_2, mEditText_3, mEditText_4;
    private Button mFirstButton, mSecondButton, mThirdButton, mFourthButton;
    /**
     * Holds a resolved color value, not a resource id; it tints the buttons, the icon circle and
     * every edit-text background.
     */
    private int mColor;
    /**
     * Drawable resource id drawn inside the tinted circle.
     */
    private int mDrawable;
    private boolean editTextVisible;
    /**
     * Stays false unless the first constructor sets it; when true, onCreate reveals the second to
     * fourth fields read by getEditText(int).
     */
    private boolean isPasswordChange;
    /**
     * The window's content view; the modal-out animation runs on it and it is hidden when that
     * animation ends.
     */
    private View mDialogView;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Set by dismissWithAnimation so the animation listener knows whether to finish with cancel or
     * dismiss.
     */
    private boolean mCloseFromCancel;
    /**
     * Indexed texts: position 0 becomes the title, 1 the content and 2 the description; setText
     * ignores later positions.
     */
    private List<String> mStrings;
    /**
     * Only the first four entries are bound to buttons. If the array is null, no button is wired
     * and the buttons keep the visibility the layout gives them.
     */
    private OnSweetClickListener[] mClickListeners;

    /**
     * With isPasswordChange this variant also shows the three extra fields that getEditText(int)
     * reads; editStatus shows the first field, as in the other variants.
     */
    public MyAlertDialog(Context context, int typeColor, int typeIcon, boolean editStatus, boolean isPasswordChange, List<String> strings,
                         MyAlertDialog.OnSweetClickListener... clickListeners) {
        // Every constructor follows the same steps: style, cancel rules, color, icon, texts,
        // listeners, then init().
        super(context, R.style.alert_dialog);
        // The back key goes through the overridden cancel() and so animates out; touching outside
        // the dialog does nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The color resource is resolved here, so later tinting works with a plain color int.
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = editStatus;
        this.isPasswordChange = isPasswordChange;
        mStrings = strings;
        mClickListeners = clickListeners;
        init();
    }

    /**
     * Same as the first variant, except that the extra password fields stay hidden.
     */
    public MyAlertDialog(Context context, int typeColor, int typeIcon, boolean editStatus, List<String> strings,
                         OnSweetClickListener... clickListeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = editStatus;
        mStrings = strings;
        mClickListeners = clickListeners;
        init();
    }

    /**
     * The edit field stays hidden; the texts and buttons are as given.
     */
    public MyAlertDialog(Context context, int typeColor, int typeIcon, List<String> strings,
                         MyAlertDialog.OnSweetClickListener... clickListeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = false;
        mStrings = strings;
        mClickListeners = clickListeners;
        init();
    }

    /**
     * With no listeners given, a single OK button is supplied that only animates the dialog away.
     */
    public MyAlertDialog(Context context, int typeColor, int typeIcon, List<String> strings) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = false;
        mStrings = strings;
        mClickListeners = new MyAlertDialog.OnSweetClickListener[]{
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        // Uses the platform's localized OK label.
                        return getContext().getResources().getString(android.R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }};
        init();
    }

    /**
     * The texts arrive as string resource ids and are resolved at once through getStrings.
     */
    public MyAlertDialog(Context context, boolean editStatus, List<Integer> strings, int typeColor, int typeIcon,
                         MyAlertDialog.OnSweetClickListener... clickListeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = editStatus;
        mStrings = getStrings(strings);
        mClickListeners = clickListeners;
        init();
    }

    public MyAlertDialog(Context context, List<Integer> strings, int typeColor, int typeIcon,
                         MyAlertDialog.OnSweetClickListener... clickListeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = false;
        mStrings = getStrings(strings);
        mClickListeners = clickListeners;
        init();
    }

    /**
     * Resource-id counterpart of the listener-less variant, with the same default OK button.
     */
    public MyAlertDialog(Context context, List<Integer> strings, int typeColor, int typeIcon) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = ContextCompat.getColor(context, typeColor);
        mDrawable = typeIcon;
        editTextVisible = false;
        mStrings = getStrings(strings);
        mClickListeners = new MyAlertDialog.OnSweetClickListener[]{
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getContext().getResources().getString(android.R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }};
        init();
    }

    /**
     * Resolves each id in order, so each position still maps to setText's index; for example,
     * [titleId, contentId] yields a title and a content but no description. An empty list yields
     * no texts.
     */
    private List<String> getStrings(List<Integer> strings) {
        List<String> s = new ArrayList<>();
        for (Integer i : strings) {
            s.add(getContext().getResources().getString(i));
        }
        return s;
    }

    private void init() {
        // The cast assumes the loaded resource is an animation set; the listener attached here
        // performs the actual close.
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(animationListener);

        // Fades the whole dialog window rather than a view: alpha = 1 - t, so at t = 0.25 the
        // window is at 0.75, and it reaches 0 after 120 ms.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the content view so it does not jump back into place after the slide-out ends.
            mDialogView.setVisibility(View.GONE);
            // Posting defers the close to the view's message queue, so it runs after this
            // animation callback has returned.
            mDialogView.post(new Runnable() {
                @Override
                public void run() {
                    if (mCloseFromCancel) {
                        // Calls the superclass directly; the overridden cancel() would start the
                        // animation again instead of closing.
                        MyAlertDialog.super.cancel();
                    } else {
                        MyAlertDialog.super.dismiss();
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        // The root content view is animated as a whole when the dialog closes.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mDescriptionTextView = (TextView) findViewById(R.id.description_text);
        mCustomImage = (ImageView) findViewById(R.id.custom_image);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mEditText_2 = (EditText) findViewById(R.id.edit_text_2);
        mEditText_3 = (EditText) findViewById(R.id.edit_text_3);
        mEditText_4 = (EditText) findViewById(R.id.edit_text_4);
        mFirstButton = (Button) findViewById(R.id.first_button);
        mSecondButton = (Button) findViewById(R.id.second_button);
        mThirdButton = (Button) findViewById(R.id.third_button);
        mFourthButton = (Button) findViewById(R.id.fourth_button);

        // Fixed order: listener 0 goes to the first button, listener 1 to the second, and so on.
        List<Button> buttons = Arrays.asList(mFirstButton, mSecondButton, mThirdButton, mFourthButton);
        mEditText.setVisibility(editTextVisible ? View.VISIBLE : View.GONE);
        if (isPasswordChange) {
            mEditText_2.setVisibility(View.VISIBLE);
            mEditText_3.setVisibility(View.VISIBLE);
            mEditText_4.setVisibility(View.VISIBLE);
        }
        if (mClickListeners != null) {
            int i = 0;
            for (final MyAlertDialog.OnSweetClickListener onSweetClickListener : mClickListeners) {
                buttons.get(i).setText(onSweetClickListener.displayTitle());
                buttons.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog starts animating out before the listener runs, and the views
                        // still exist at that point, so a listener can still read getEditText
                        // values.
                        dismissWithAnimation();
                        onSweetClickListener.onClick(MyAlertDialog.this);
                    }
                });
                buttons.get(i).setVisibility(View.VISIBLE);
                i++;
                // Stops after the fourth button; with five listeners, for example, the fifth is
                // never shown.
                if (i > 3) break;
            }
        }
        if (mStrings != null) {
            for (int j = 0; j < mStrings.size(); j++) {
                // Each list position is passed as the setText index, so the list order decides
                // which text view is filled.
                setText(j, mStrings.get(j));
            }
        }
        // Applied last so the freshly bound views receive the color and the icon.
        setMainColor();
    }

    /**
     * Any index other than 0, 1 or 2 does nothing. Works only after onCreate, because the text
     * views are null before it.
     */
    public void setText(int type, String text) {
        if (type == 0) {
            mTitleTextView.setText(text);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
        if (type == 1) {
            mContentTextView.setText(text);
            mContentTextView.setVisibility(View.VISIBLE);
        }
        if (type == 2) {
            mDescriptionTextView.setText(text);
            mDescriptionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null checks let the button step be skipped before onCreate has bound the buttons.
     */
    public MyAlertDialog setMainColor() {
        if (mFirstButton != null) setButtonBackground(mFirstButton);
        if (mSecondButton != null) setButtonBackground(mSecondButton);
        if (mThirdButton != null) setButtonBackground(mThirdButton);
        if (mFourthButton != null) setButtonBackground(mFourthButton);

        setCustomImageWithCircleBackground();
        setEditTextBcg(mEditText);
        setEditTextBcg(mEditText_2);
        setEditTextBcg(mEditText_3);
        setEditTextBcg(mEditText_4);
        return this;
    }

    private void setEditTextBcg(EditText mEditText) {
        // The API-level branch only chooses between setBackground and the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each field gets its own freshly loaded and tinted drawable.
            mEditText.setBackground(getCustomEditTextBcg());
        } else {
            mEditText.setBackgroundDrawable(getCustomEditTextBcg());
        }
    }

    public void setButtonBackground(Button mButton) {
        // A solid rounded rectangle in mColor; the radius of 8 is in pixels, not dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(mColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mButton.setBackground(drawable);
        } else {
            mButton.setBackgroundDrawable(drawable);
        }
    }

    public MyAlertDialog setCustomImageWithCircleBackground() {
        if (mCustomImage != null) {
            mCustomImage.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Context.getDrawable needs API 21, so older versions load the image by resource
                // id instead.
                mCustomImage.setImageDrawable(getContext().getDrawable(mDrawable));
                mCustomImage.setBackground(getCustomImageCircle());
            } else {
                mCustomImage.setImageResource(mDrawable);
                mCustomImage.setBackgroundDrawable(getCustomImageCircle());
            }
        }
        return this;
    }

    public Drawable getCustomImageCircle() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.info_circle);
        // SRC_ATOP paints mColor only over the drawable's non-transparent pixels, which keeps its
        // circle shape.
        drawable.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public Drawable getCustomEditTextBcg() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.edit_text_rounded_corners);
        drawable.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    @Override
    public void cancel() {
        // Routes every cancel, including the back key, through the exit animation.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The window fade needs a view to run on, so it is started on the first button. Both
        // animations start together, but only the modal animation closes the dialog, through its
        // listener. Requires onCreate to have run, since both views are null before it.
        mFirstButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    /**
     * Index 0 reads the second field, 1 the third and 2 the fourth; any other index returns an
     * empty string, e.g. getEditText(3) gives "".
     */
    public String getEditText(int i) {
        return i == 0 ? mEditText_2.getText().toString() : i == 1 ? mEditText_3.getText().toString() : i == 2 ? mEditText_4.getText().toString() : "";
    }

    public MyAlertDialog setEditTextHint(String hint) {
        // Takes effect only after onCreate has bound mEditText, that is after show(); before that
        // the hint is silently dropped and not applied later.
        if (hint != null && mEditText != null) {
            mEditText.setHint(hint);
        }
        return this;
    }

    public MyAlertDialog setEditText(String string) {
        // Has the same timing rule as setEditTextHint: a call made before show() changes nothing.
        if (string != null && mEditText != null) {
            mEditText.setText(string);
        }
        return this;
    }


    /**
     * Each button takes its label from displayTitle when onCreate runs, and calls onClick with
     * this dialog when tapped.
     */
    public interface OnSweetClickListener {
        public String displayTitle();

        public void onClick(MyAlertDialog sweetAlertDialog);
    }
}

package zensator.com.fragments_networking.profile;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Class that allows save changed value in edit text without returning.
 */
public class MyEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public interface Listener {
        void onManipulationEnd(String tag, String string);
    }

    private Listener listener;
    /**
     * The last value passed to the listener; null until the first report.
     */
    private String startString;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnFocusChangeListener(this);
        this.setOnEditorActionListener(this);
    }

    /**
     * Override onFocusChange listener. If condition is true, passes the tag and the current text to the listener's onManipulationEnd() method and sets this text as start string.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reports only when focus is lost and the text differs from the last reported value. For
        // example, leaving with "abc" after "abc" was reported sends nothing.
        if (!hasFocus && listener != null && (startString == null || !startString.equals(this.getText().toString()))) {
            // The text is stored as reported before the listener runs.
            setStartString(this.getText().toString());
            // The view must have a tag, since getTag() is dereferenced here.
            listener.onManipulationEnd(this.getTag().toString(), this.getText().toString());
        }
    }

    /**
     * Override onEditorAction listener. If condition is true:
     * <p>
     * 1) Clear focus.
     * <p>
     * 2) Get InputMethodManager from this textView context, and hide keyboard when done.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Losing focus runs onFocusChange, which is what reports the edited value.
            this.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        // Returning false leaves further handling of the action to the default behaviour.
        return false;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getStartString() {
        return startString;
    }

    public void setStartString(String startString) {
        this.startString = startString;
    }
}

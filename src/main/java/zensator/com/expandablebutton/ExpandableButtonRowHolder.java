package zensator.com.expandablebutton;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.additional.CircleAnimatedCheckBox;
import zensator.com.cebulaapp.R;

/**
 * Here is our own view holder. Pretty simple.
 */
public class ExpandableButtonRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Receives the clicked view plus the holder's position at the moment of the click.
     */
    public interface ClickListener {
        public void onClick(View v, int position);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChangedd(CompoundButton buttonView, boolean isChecked);
    }


    protected CircleImageView image1;
    protected TextView text1;
    protected RelativeLayout mainCont;
    protected CircleAnimatedCheckBox switch1;




    private ClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * All view ids must exist in the inflated row layout or the casts and calls below fail.
     */
    public ExpandableButtonRowHolder(View view) {
        super(view);

        image1 = (CircleImageView) view.findViewById(R.id.image);
        text1 = (TextView)view.findViewById(R.id.text1);
        switch1 = (CircleAnimatedCheckBox) view.findViewById(R.id.checkbox);
        // The holder registers itself as the checkbox listener and forwards events to the listener
        // given through setCheckedChangeListener.
        switch1.setOnCheckedChangeListener(this);
        mainCont = (RelativeLayout) view.findViewById(R.id.mainCont);
        mainCont.setOnClickListener(this);

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void onClick(View v) {
        // getPosition is read at click time, so the reported position follows the row's current
        // place in the list. A row without a listener ignores the click.
        if (clickListener != null)
            clickListener.onClick(v, getPosition());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the event on unchanged, when a listener has been given.
        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
    }
}

/*
 * Serves as the one holder type for every row layout the adapter inflates. It looks up a fixed set
 * of view ids, and any id absent from the given layout leaves its field null, so callers must
 * null-check fields their layout may lack. Taps on the mainCont container go to the ClickListener,
 * together with the row position.
 */
package zensator.com.additional;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.cebulaapp.R;

/**
 * Klasa obsługująca widoki i przyciski na dynamicznej liście RecycleView.
 */
public class GlobalRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RelativeLayout mainCont;
    public ImageView bulletImage;
    public CircleImageView image1;
    public ImageView image;
    public TextView name;
    public TextView description;
    public TextView status;
    public ImageView imageGo;
    public TextView post;
    public PEWImageView imageParallax;
    public ImageView accessButton;
    public SquareImageView imageSquare;
    public ImageView triangleImageView;
    public ProgressBar progressBar;
    public FrameLayout mapFrameLayout;
    public FrameLayout image1Cont;
    public SwipeRevealLayout swipeRevealLayout;
    public View dotInactive;
    public View dotActive;
    public LinearLayout unreadedMessagesContainer;

    public TextView unreadedMessagesTextView;
    public LinearLayout infoLinearLayout;
    public LinearLayout swipe_container;
    public View line;

    private ClickListener clickListener;

    public GlobalRowHolder(View itemView) {
        super(itemView);
        // This class declares no @BindView fields, so the findViewById calls below do the actual
        // lookups.
        ButterKnife.bind(this, itemView);

        // An id missing from the layout gives null. An id that belongs to a view of another type
        // throws ClassCastException at the cast.
        mainCont = (RelativeLayout) itemView.findViewById(R.id.mainCont);
        image = (ImageView) itemView.findViewById(R.id.image);
        imageGo = (ImageView) itemView.findViewById(R.id.imageGo);
        image1 = (CircleImageView) itemView.findViewById(R.id.image1);
        // The generic ids text1 to text4 map, in order, to name, description, post and status.
        name = (TextView) itemView.findViewById(R.id.text1);
        description = (TextView) itemView.findViewById(R.id.text2);
        post = (TextView) itemView.findViewById(R.id.text3);
        status = (TextView) itemView.findViewById(R.id.text4);
        imageParallax = (PEWImageView) itemView.findViewById(R.id.imageParallax);
        imageSquare = (SquareImageView) itemView.findViewById(R.id.imageSquare);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_default);
        accessButton = (ImageView) itemView.findViewById(R.id.accessButton);
        line = itemView.findViewById(R.id.line);
        mapFrameLayout = (FrameLayout) itemView.findViewById(R.id.mapframeLayout);
        infoLinearLayout = (LinearLayout) itemView.findViewById(R.id.infoLinearLayout);
        swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipeRevealLayout);
        swipe_container = (LinearLayout) itemView.findViewById(R.id.swipe_container);
        dotInactive = itemView.findViewById(R.id.inactiveView);
        dotActive = itemView.findViewById(R.id.activeView);
        image1Cont = (FrameLayout) itemView.findViewById(R.id.image1Cont);
        triangleImageView = (ImageView) itemView.findViewById(R.id.triangleImageView);
        unreadedMessagesContainer = (LinearLayout) itemView.findViewById(R.id.unreadedMessagesContainer);
        unreadedMessagesTextView = (TextView) itemView.findViewById(R.id.unreadedMessagesTextView);
        bulletImage = (ImageView) itemView.findViewById(R.id.bulletImage);

        // GlobalAdapter.onBindViewHolder replaces this listener with its own unless selection is
        // disabled. After that, this holder's onClick is no longer reached.
        if (mainCont != null)
            mainCont.setOnClickListener(this);

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Passes the tapped view and the position RecyclerView reports for this holder at the
        // moment of the tap.
        clickListener.onClick(view, getPosition());
    }

    /**
     * Callback for taps on a row's main container, given the tapped view and the row position.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }

}

/*
 * Binds messages from an AbstractDataProvider to swipeable rows, and only left swipes are allowed.
 * A finished left swipe becomes a PinResultAction, which marks the item pinned so that
 * onBindViewHolder draws the row shifted by half its width. Any other result with a valid position
 * becomes an UnpinResultAction, which clears the flag. The flag lives in the provider's items, so
 * the pinned state survives rebinding and recycling. Taps on a row and on its delete button go to
 * an EventListener with the row's item view. remove leaves the notify call to the caller.
 */
package zensator.com.fragments.push;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import java.util.List;

import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.gcmmessagelibrary.GcmMessage;

/**
 * Push message rows. Swiping a row to the left pins it half open and reveals its delete button;
 * both listener callbacks get the row's item view.
 */
public class PushAdapter extends RecyclerView.Adapter<PushAdapter.MyViewHolder>
        implements SwipeableItemAdapter<PushAdapter.MyViewHolder> {

    /**
     * A fraction of the row width, where negative means leftward; -0.5 opens half the row.
     */
    private static final float PINNED_AMOUNT = -0.5f;

    private AbstractDataProvider mProvider;
    private EventListener mEventListener;

    /**
     * Both callbacks receive the row's item view, not a position, so the listener resolves the
     * position itself.
     */
    public interface EventListener {
        void onItemViewClicked(View v);

        void onUnderSwipeableViewButtonClicked(View v);
    }

    public static class MyViewHolder extends AbstractSwipeableItemViewHolder {
        FrameLayout mContainer;
        TextView mTitle;
        TextView mMessage;
        TextView mDatetime;
        View mUnread;
        Button mDeleteButton;

        public MyViewHolder(View v) {
            super(v);
            // The container is the part that slides; the delete button is uncovered when it moves
            // aside.
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mTitle = (TextView) v.findViewById(R.id.text1);
            mMessage = (TextView) v.findViewById(R.id.text2);
            mDatetime = (TextView) v.findViewById(R.id.text3);
            mUnread = v.findViewById(R.id.unread_marker);
            mDeleteButton = (Button) v.findViewById(R.id.delete_button);
        }

        /**
         * The swipe library moves only this view, so the delete button underneath stays in place.
         */
        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    public PushAdapter(AbstractDataProvider dataProvider) {
        mProvider = dataProvider;
        // Swipe managers need stable ids.
        setHasStableIds(true);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public long getItemId(int position) {
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return mProvider.getItem(position).getViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_row, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);
        // Listeners are attached once per holder, not on each bind. The row is found from the
        // clicked view at tap time, so a recycled holder never reports a stale position.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (mEventListener != null)
                    mEventListener.onItemViewClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(view));
            }
        });
        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null)
                    mEventListener.onUnderSwipeableViewButtonClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(view));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AbstractDataProvider.Data item = mProvider.getItem(position);
        GcmMessage message = item.getMessage();

        holder.mTitle.setText(message.getTitle());
        holder.mMessage.setText(message.getMessage());
        holder.mDatetime.setText(TestVariable.getFormatedTime(message.getDatetime()));
        // Unread messages get a bold title and a visible marker. Read ones get a normal title and
        // an INVISIBLE marker, which still keeps its space.
        holder.mTitle.setTypeface(null, message.isIsread() ? Typeface.NORMAL : Typeface.BOLD);
        holder.mUnread.setVisibility(message.isIsread() ? View.INVISIBLE : View.VISIBLE);

        // The row can slide at most half its width to the left and not at all to the right.
        holder.setMaxLeftSwipeAmount(PINNED_AMOUNT);
        holder.setMaxRightSwipeAmount(0);
        // Restores each item's own offset on bind, so a recycled holder does not carry another
        // row's open or closed state.
        holder.setSwipeItemHorizontalSlideAmount(item.isPinned() ? PINNED_AMOUNT : 0);
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return mProvider.getCount();
    }

    public GcmMessage getGcmMessage(int position) {
        return mProvider.getItem(position).getMessage();
    }

    /**
     * After a tap the row closes again.
     */
    public void setPinned(int position) {
        // Clears the flag without notifying, so the row shows closed only at its next bind.
        mProvider.getItem(position).setPinned(false);
    }

    public void insertData(GcmMessage gcmMessage) {
        mProvider.insertItem(gcmMessage);
        // Only slot 0 is reported, so the list animates the new message in at the top.
        notifyItemInserted(0);
    }

    public void addData(List<GcmMessage> gcmMessages) {
        for (GcmMessage gcmMessage : gcmMessages) {
            mProvider.addItem(gcmMessage);
        }
        // The whole set is reported after appending, even when the list was empty before.
        notifyDataSetChanged();
    }

    public void removeAll() {
        mProvider.removeAll();
        notifyDataSetChanged();
    }

    /**
     * The caller notifies the removal.
     */
    public void remove(int position) {
        mProvider.removeItem(position);
    }

    // swipe

    @Override
    public int onGetSwipeReactionType(MyViewHolder holder, int position, int x, int y) {
        // Every row reacts the same way at any touch point: left swipes only.
        return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
    }

    @Override
    public void onSwipeItemStarted(MyViewHolder holder, int position) {
    }

    @Override
    public void onSetSwipeBackground(MyViewHolder holder, int position, int type) {
    }

    @Override
    public SwipeResultAction onSwipeItem(MyViewHolder holder, int position, int result) {
        if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT)
            return new PinResultAction(this, position);
        // Any other result, such as a cancelled swipe, unpins the row. With NO_POSITION, null is
        // returned and no action runs.
        if (position != RecyclerView.NO_POSITION)
            return new UnpinResultAction(this, position);
        return null;
    }

    /** Pins or unpins the row's item, and redraws the row only when that changes it. */
    private void setPinned(int position, boolean pinned) {
        AbstractDataProvider.Data item = mProvider.getItem(position);
        // Skipping unchanged items avoids redrawing a row that is already in the wanted state.
        if (item.isPinned() != pinned) {
            item.setPinned(pinned);
            notifyItemChanged(position);
        }
    }

    /**
     * Leaves the row slid toward the swipe direction and records it as pinned when the action is
     * performed.
     */
    private static class PinResultAction extends SwipeResultActionMoveToSwipedDirection {
        private PushAdapter mAdapter;
        private final int mPosition;

        PinResultAction(PushAdapter adapter, int position) {
            mAdapter = adapter;
            mPosition = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            mAdapter.setPinned(mPosition, true);
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter once the action has run, so a finished action keeps no adapter
            // alive.
            mAdapter = null;
        }
    }

    /**
     * Lets the row slide back to rest and records it as unpinned.
     */
    private static class UnpinResultAction extends SwipeResultActionDefault {
        private PushAdapter mAdapter;
        private final int mPosition;

        UnpinResultAction(PushAdapter adapter, int position) {
            mAdapter = adapter;
            mPosition = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            mAdapter.setPinned(mPosition, false);
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            mAdapter = null;
        }
    }
}

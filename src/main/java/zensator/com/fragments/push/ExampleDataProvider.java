/*
 * Keeps ConcreteData wrappers around GcmMessages in an ArrayList. addItem appends a message at the
 * end, and insertItem puts a new one at index 0. Removal is by position. Each wrapper adds a
 * pinned flag, which the push list uses for its half-open swipe state. It reports the message id
 * as its id and 0 as its view type.
 */
package zensator.com.fragments.push;

import java.util.ArrayList;
import java.util.List;

import zensator.com.gcmmessagelibrary.GcmMessage;

/**
 * Push messages in display order, newest first. Row ids are the stored message ids.
 */
public class ExampleDataProvider extends AbstractDataProvider {

    private List<ConcreteData> mData = new ArrayList<>();

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int index) {
        return mData.get(index);
    }

    @Override
    public void removeItem(int position) {
        // Later items shift down by one; a position outside the list throws
        // IndexOutOfBoundsException.
        mData.remove(position);
    }

    @Override
    public void removeAll() {
        mData.clear();
    }

    @Override
    public void addItem(GcmMessage gcmMessage) {
        mData.add(new ConcreteData(gcmMessage));
    }

    @Override
    public void insertItem(GcmMessage gcmMessage) {
        mData.add(0, new ConcreteData(gcmMessage));
    }

    public static final class ConcreteData extends Data {

        private final GcmMessage mMessage;
        /**
         * Starts false for every new message; it says whether the row is held swiped open.
         */
        private boolean mPinned;

        ConcreteData(GcmMessage message) {
            mMessage = message;
        }

        @Override
        public long getId() {
            // PushAdapter uses this as the stable row id.
            return mMessage.getMessage_id();
        }

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }

        @Override
        public GcmMessage getMessage() {
            return mMessage;
        }
    }
}

/*
 * Contract for a list of push messages: a count, indexed items, removal of one or all, and two
 * ways to add a GcmMessage. Each item exposes an id, a view type, a pinned flag and its message.
 */
package zensator.com.fragments.push;

import zensator.com.gcmmessagelibrary.GcmMessage;

public abstract class AbstractDataProvider {
    public static abstract class Data {
        public abstract long getId();
        public abstract int getViewType();
        public abstract boolean isPinned();
        public abstract void setPinned(boolean pinned);
        public abstract GcmMessage getMessage();
    }

    public abstract int getCount();
    public abstract Data getItem(int index);
    public abstract void removeItem(int position);
    public abstract void removeAll();
    public abstract void addItem(GcmMessage gcmMessage);
    public abstract void insertItem(GcmMessage gcmMessage);
}

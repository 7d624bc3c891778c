/*
 * Adapter positions run header, then data rows, then footer. getItemCount adds one for each
 * enabled extra row, getItemViewType picks the type from the position, and onCreateViewHolder
 * hands each type to its subclass factory. Subclasses bind the rows themselves and use getItem to
 * map an adapter position back to a data index.
 */
package zensator.com.additional;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter with an optional header row before the data and an optional footer row after it. It
 * works on the list it is given, so changes to that list show after notifyDataSetChanged.
 */
public abstract class HFRecyclerView<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private List<T> data;
    private boolean withHeader;
    private boolean withFooter;

    public HFRecyclerView(List<T> data, boolean withHeader, boolean withFooter) {
        this.data = data;
        this.withHeader = withHeader;
        this.withFooter = withFooter;
    }

    protected abstract RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER)
            return getHeaderView(inflater, parent);
        if (viewType == TYPE_FOOTER)
            return getFooterView(inflater, parent);
        return getItemView(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (withHeader && position == 0)
            return TYPE_HEADER;
        // The footer is the last position: with a header, 3 data rows and a footer, getItemCount
        // is 5 and position 4 is the footer.
        if (withFooter && position == getItemCount() - 1)
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * position is the adapter position, header included.
     */
    public T getItem(int position) {
        // With a header, adapter position 1 reads data index 0. Passing the header or footer
        // position gives an index outside the data.
        return data.get(withHeader ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the header and footer rows show.
        return (data == null ? 0 : data.size()) + (withHeader ? 1 : 0) + (withFooter ? 1 : 0);
    }
}

/*
 * Generic RecyclerView adapter that inflates one row layout per item into a GlobalRowHolder. It
 * leaves filling rows and handling taps to subclasses through onBindData and onSelectData. Items
 * live in one list that the add, remove and clear methods change, and getData returns that same
 * list.
 */
package zensator.com.additional;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa obsługująca dynamiczny adapter wykorzystujący wzorzec typu - generic'a.
 */
public abstract class GlobalAdapter<T> extends RecyclerView.Adapter<GlobalRowHolder> {
    List<T> data = new ArrayList<>();
    Activity activity;
    int row_layout;
    /**
     * When true, the adapter attaches no click listener to rows, so onSelectData is never called
     * from here.
     */
    boolean on_select_data_disabled;

    public GlobalAdapter(Activity activity, int row_layout, boolean on_select_data_disabled) {
        this.activity = activity;
        this.row_layout = row_layout;
        this.on_select_data_disabled = on_select_data_disabled;
    }

    @Override
    public GlobalRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GlobalRowHolder(inflater.inflate(row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GlobalRowHolder holder, int position) {
        final T d = data.get(position);
        // Each bind replaces the row's click listener, so a recycled holder reports the item it
        // currently shows. The listener is set before onBindData, which may still override it.
        if (!on_select_data_disabled)
            holder.mainCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectData(d);
                }
            });
        onBindData(holder, d);
    }

    public abstract void onBindData(GlobalRowHolder holder, T data);

    public abstract void onSelectData(T data);

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void addElements(List<T> items) {
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    public void addElements(List<T> items, boolean replace) {
        // With replace set to false, this behaves like addElements(items).
        if (replace)
            this.data.clear();

        this.data.addAll(items);
        notifyDataSetChanged();
    }

    public void addElement(T item) {
        this.data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other mutators, this does not notify the adapter.
     */
    public void clearElements() {
        this.data.clear();
    }

    public void removeElement(int index) {
        // An out-of-range index leaves the list untouched and notifies nothing.
        if (data != null && data.size() > 0 && index >= 0 && index < data.size()) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public List<T> getData() {
        return data;
    }

}

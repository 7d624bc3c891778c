/*
 * Adapts a list of strings to an AdapterView. Each position shows the text at that index in a
 * TextView inflated from view_line_cell, and the position serves as the id. Cells are reused
 * through convertView, so the layout's root must be a TextView.
 */
package zensator.com.fragments.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zensator.com.cebulaapp.R;

/**
 * One label cell per text, e.g. the line numbers of an access point.
 */
public class GridViewAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Read on every call; changes to the list appear only after the owner notifies the view.
     */
    private final List<String> items;

    public GridViewAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its view and only its text changes. Inflating with parent and
        // false applies the parent's layout params without attaching the cell.
        TextView cell = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.view_line_cell, parent, false));
        cell.setText(items.get(position));
        return cell;
    }
}

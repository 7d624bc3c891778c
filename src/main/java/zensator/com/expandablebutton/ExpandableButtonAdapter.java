/*
 * Fills a RecyclerView with one row per MapCategory, showing its name and icon and a checkbox
 * tagged with the category id. Callers assign the public click and checked-change listeners, then
 * pass a list to addNewComments, which replaces the whole data set and redraws. Each bind hands
 * those listeners to the row, so the listeners in place at bind time are the ones the row uses.
 */
package zensator.com.expandablebutton;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;
import zensator.com.model.MapCategory;

/**
 * Here is a adapter for our recyclerView. So normal adapter, viwholder, oncreateviewholder etc.
 */

public class ExpandableButtonAdapter extends RecyclerView.Adapter<ExpandableButtonRowHolder> {

    /**
     * Starts empty and is only replaced in place by addNewComments, so the adapter owns this list
     * rather than sharing the caller's.
     */
    private List<MapCategory> findList;
    /**
     * Public and read at bind time, so it must be set before rows are bound for them to report
     * clicks.
     */
    public ExpandableButtonRowHolder.ClickListener clickListener;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private Context ctx;

    /**
     * The context is kept for image loading and for reading the screen width during bind.
     */
    public ExpandableButtonAdapter(Context applicationContext){
        this.ctx = applicationContext;
        findList = new ArrayList<>();
    }

    @Override
    public ExpandableButtonRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_content, null);
        ExpandableButtonRowHolder mh = new ExpandableButtonRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(ExpandableButtonRowHolder holder, int position) {
        // A category with a null name is left unbound, so its row keeps whatever the view showed
        // before.
        MapCategory category = findList.get(position);
        if(category.getName()!=null)
        {
            holder.text1.setText(category.getName());

            MyApplication.setImage(holder.image1, ctx,category.getIcon_url(), R.drawable.placeholder_place);

            holder.setClickListener(clickListener);

            // The category id is stored as the checkbox tag, so a checked-change listener shared
            // by all rows can tell which category changed from the button it is given.
            holder.switch1.setTag(category.getId());
            holder.switch1.setOnCheckedChangeListener(checkedChangeListener);

            // Each row is stretched to the full screen width in pixels, with height following its
            // content.
            holder.mainCont.setLayoutParams(new LinearLayout.LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));

        }

    }

    @Override
    public int getItemCount() {
        return (null != findList ? findList.size() : 0);
    }



    /**
     * The raw List is copied element by element; every element must be a MapCategory, or binding
     * fails on the cast. Passing three categories gives getItemCount 3, and the previous rows are
     * dropped.
     */
    public void addNewComments(List newComments) {
        findList.clear();
        findList.addAll(newComments);
        notifyDataSetChanged();
    }
}

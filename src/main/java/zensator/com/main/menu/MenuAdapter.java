/*
 * Feeds the drawer's RecyclerView with a header view, one row per MenuItem and a footer holding
 * about, company and settings entries. Row and footer clicks are passed as MenuItems to the single
 * EventListener, which MenuActivity sets and uses to route by type. The list methods change the
 * held list in place and notify the view so the drawer redraws.
 */
package zensator.com.main.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import zensator.com.additional.GlobalRowHolder;
import zensator.com.additional.HFRecyclerView;
import zensator.com.additional.TestVariable;
import zensator.com.cebulaapp.R;
import zensator.com.model.MenuItem;

public class MenuAdapter extends HFRecyclerView<MenuItem> {

    private Context ctx;
    /**
     * The same list object that was passed to the constructor; clear and the add methods change it
     * in place.
     */
    private List<MenuItem> MenuItemList;
    /**
     * Must be set before any row or footer entry is clicked, since the click handlers call it
     * without a null check.
     */
    private EventListener mEventListener;

    public MenuAdapter(Context c, List<MenuItem> data) {
        super(data, true, true);
        ctx = c;
        MenuItemList = data;
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        return new GlobalRowHolder(inflater.inflate(R.layout.menu_section, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.left_drawer_top, parent, false));

    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.left_drawer_bottom, parent, false));

    }

    public interface EventListener {
        void onItemViewClicked(MenuItem event);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type decides the binding: GlobalRowHolder for menu items and FooterViewHolder
        // for the footer; the header gets no binding here.
        if (holder instanceof GlobalRowHolder) {

            GlobalRowHolder rowHolder = (GlobalRowHolder) holder;
            // Held as final so each click listener reports the item that was bound to its row at
            // that time.
            final MenuItem menuItem = getItem(position);

            //on row click
            rowHolder.mainCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEventListener.onItemViewClicked(menuItem);
                }
            });


            //set items
            rowHolder.name.setText(TestVariable.getMenuTitle(menuItem, ctx));
            //remove last row delimiter
            rowHolder.line.setVisibility((getItemCount() - 2 == position) ? View.GONE : View.VISIBLE);

            // Colors are set in both branches because holders are reused; a row that once showed a
            // highlighted networking item would otherwise keep that color.
            if (menuItem.getType() != null && menuItem.getType().contains("networking") && ctx.getResources().getBoolean(R.bool.networking_highlighted)) {
                rowHolder.name.setTextColor(ContextCompat.getColor(ctx, R.color.main_contrast_highlight_color));
                rowHolder.bulletImage.setColorFilter(ContextCompat.getColor(ctx, R.color.main_contrast_highlight_color));

            } else {
                rowHolder.name.setTextColor(ContextCompat.getColor(ctx, R.color.main_contrast_color));
                rowHolder.bulletImage.setColorFilter(ContextCompat.getColor(ctx, R.color.main_contrast_color));
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Footer entries send a new MenuItem holding only about, company or settings,
                    // the types that MenuActivity matches with contains.
                    MenuItem menuItem = new MenuItem();
                    menuItem.setType("about");

                    mEventListener.onItemViewClicked(menuItem);

                }
            });
            ((FooterViewHolder) holder).company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setType("company");

                    mEventListener.onItemViewClicked(menuItem);

                }
            });
            ((FooterViewHolder) holder).settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setType("settings");

                    mEventListener.onItemViewClicked(menuItem);

                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.about)
        public LinearLayout about;
        @BindView(R.id.company)
        public LinearLayout company;
        @BindView(R.id.settings)
        public LinearLayout settings;


        public FooterViewHolder(View itemView) {
            super(itemView);
            // Fills about, company and settings from the inflated footer view; each must exist in
            // it, or binding throws.
            ButterKnife.bind(this, itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The header has no bound views and is shown exactly as left_drawer_top inflates.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With a null list nothing happens, not even a notify.
     */
    public void clear() {
        if (MenuItemList != null) {
            MenuItemList.clear();
            notifyDataSetChanged();
        }

    }

    //add multiple menu items to the recycler
    public void addNewComments(List<MenuItem> myComments) {
        // Appends after the current items and redraws the whole list; myComments must not be null.
        MenuItemList.addAll(myComments);
        notifyDataSetChanged();
    }

    public void addNewComment(MenuItem myComment) {
        MenuItemList.add(myComment);
        notifyDataSetChanged();
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
}

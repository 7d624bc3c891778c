/*
 * Builds a vertical layout in code, with a padded TextView labelled with the categories string on
 * top. Under it sits a RecyclerView that uses the given adapter and starts hidden. Each tap on the
 * label flips the list between VISIBLE and GONE. The LayoutTransition animates the resulting
 * change in size.
 */
package zensator.com.expandablebutton;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zensator.com.cebulaapp.R;

/**
 * A button with the adapter's list under it; tapping the button shows or hides the list.
 */
public class ExpandableLayout extends LinearLayout {

    public ExpandableLayout(Context context, ExpandableButtonAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());

        TextView button = new TextView(context);
        // 12 dp in pixels, truncated: for example, density 2 gives 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(R.string.pages_categories);
        button.setTextColor(ContextCompat.getColor(context, R.color.pages_bar_text));
        button.setBackgroundResource(R.color.pages_bar_background);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // GONE rather than INVISIBLE, so the collapsed list takes no space.
        recyclerView.setVisibility(GONE);
        addView(recyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(recyclerView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }
}

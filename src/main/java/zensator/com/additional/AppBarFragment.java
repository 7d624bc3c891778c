/*
 * Serves as a base for screens with a collapsing header. It inflates a parallax layout, binds its
 * views, sets up the WebView, and then hands the root to the subclass through onInitCreateView
 * before returning it. Header text and a round image are written twice: once into the large header
 * and once into a compact label that fades in and slides as the app bar collapses. The offset
 * listener is attached only between onResume and onPause. Page content is shown in the WebView
 * wrapped between two string resources, and tapped links are sent to other apps.
 */
package zensator.com.additional;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.cebulaapp.R;
import zensator.com.main.application.MyApplication;

public abstract class AppBarFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Called at the end of onCreateView, after binding and WebView setup, so subclasses can use
     * every bound field there.
     */
    public abstract void onInitCreateView(View view);
    @BindView(R.id.app_bar) public AppBarLayout appBarLayout;
    @BindView(R.id.label) public LinearLayout label;
    @BindView(R.id.text1label) public TextView text1label;
    @BindView(R.id.text2label) public TextView text2label;
    @BindView(R.id.text3label) public TextView text3label;
    @BindView(R.id.image1label) public CircleImageView image1label;
    @BindView(R.id.image) public CircleImageView image1;
    @BindView(R.id.text1) public TextView text1;
    @BindView(R.id.text2) public TextView text2;
    @BindView(R.id.text3) public TextView text3;
    @BindView(R.id.webView) public WebView webView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
        MenuItem filter_menu = menu.findItem(R.id.filter);
        if (filter_menu != null)
            filter_menu.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is not called, and the search and
        // filter items would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paralax, container, false);
        ButterKnife.bind(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every link tapped in the page opens in an external app; a link no app handles does
        // nothing. Returning true keeps the WebView from navigating itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });
        onInitCreateView(view);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the label reacts to scrolling only while the
        // fragment is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Any exception during the update is ignored, and the label keeps its previous alpha and
        // margin.
        try {
            float height = 54;
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
            // verticalOffset is 0 when the bar is fully expanded and grows negative as it
            // collapses. The label's alpha is the collapsed fraction: with a 400 px bar and an
            // offset of -200, alpha is 0.5.
            float percent = (float) Math.abs(verticalOffset) / appBarLayout.getHeight();
            label.setAlpha(percent);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) label.getLayoutParams();

            // While more than 54 dp of the bar is still visible, the label's top margin is the
            // visible height minus 54 dp. For example, 400 + (-200) - 150 = 50 px when 54 dp
            // equals 150 px.
            if (appBarLayout.getHeight() + verticalOffset > pixels) {
                params.setMargins(0, appBarLayout.getHeight() + verticalOffset - (int) pixels, 0, 0);
            } else {
                // Once no more than 54 dp remains, sub cancels the visible height, so the margin
                // becomes 0 and the label stays pinned at the top.
                int sub = 0;
                if (appBarLayout.getHeight() > Math.abs(verticalOffset))
                    sub = appBarLayout.getHeight() + verticalOffset;

                params.setMargins(0, appBarLayout.getHeight() + verticalOffset - sub, 0, 0);
            }


            label.setLayoutParams(params);

        } catch (Exception e) {
        }
    }

    /**
     * The caller's HTML is placed between two fixed string resources. Using the asset folder as
     * base URL lets the page refer to bundled files by relative path.
     */
    public void setWebViewData(String html_content) {
        webView.loadDataWithBaseURL("file:///android_asset/", getResources().getString(R.string.html_content_part1) +
                html_content + getResources().getString(R.string.html_content_part2), "text/html", "utf-8", "about:blank");
    }

    public void setParalaxData(String text1_value, String text2_value, String text3_value, String image_link, int type) {
        // An empty second line hides both of its views instead of showing blank text. Nothing here
        // makes them visible again.
        if (!TextUtils.isEmpty(text2_value)) {
            text2.setText(text2_value);
            text2label.setText(text2_value);
        } else {
            text2.setVisibility(View.GONE);
            text2label.setVisibility(View.GONE);
        }

        text1.setText(text1_value);
        text1label.setText(text1_value);

        // The third line is always hidden, in both the header and the label.
        text3.setVisibility(View.GONE);
        text3label.setVisibility(View.GONE);


        // The type picks the placeholder drawable passed to the image loader. Types 1 and 5 share
        // the place image, 3 and 7 the person image, and 2 the news image. Types 4, 6 and any
        // other value get the event image.
        int place_holder = 0;
        if (type == 1) place_holder = R.drawable.placeholder_place;
        else if (type == 2) place_holder = R.drawable.placeholder_news;
        else if (type == 3) place_holder = R.drawable.placeholder_person;
        else if (type == 4) place_holder = R.drawable.placeholder_event;
        else if (type == 5) place_holder = R.drawable.placeholder_place;
        else if (type == 6) place_holder = R.drawable.placeholder_event;
        else if (type == 7) place_holder = R.drawable.placeholder_person;
        else place_holder = R.drawable.placeholder_event;

        // The same link and placeholder go to both the large header image and the label image.
        MyApplication.setImage(image1, getActivity().getApplicationContext(), image_link, place_holder);
        MyApplication.setImage(image1label, getActivity().getApplicationContext(), image_link, place_holder);
    }
}

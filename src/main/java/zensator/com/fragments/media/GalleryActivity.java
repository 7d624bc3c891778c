package zensator.com.fragments.media;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zensator.com.cebulaapp.R;

/**
 * Shows the media grid of the category given in the "id" extra, and the full-screen viewer the
 * grid opens. The top bar with the page counter belongs to the viewer.
 */
public class GalleryActivity extends Activity {

    private static final String GRID_TAG = "grid";

    private View buttonView;
    private TextView counterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        buttonView = findViewById(R.id.galleryTopBar);
        counterText = (TextView) findViewById(R.id.galleryCounter);

        // A grid restored after a restart gets its category again too.
        MediaItemFragment grid = (MediaItemFragment) getFragmentManager().findFragmentByTag(GRID_TAG);
        if (grid == null) {
            grid = new MediaItemFragment();
            getFragmentManager().beginTransaction().add(R.id.frame_container, grid, GRID_TAG).commit();
        }
        grid.id = getIntent().getIntExtra("id", 0);
    }

    public View getButtonView() {
        return buttonView;
    }

    public void setText(String text) {
        counterText.setText(text);
    }
}

package zensator.com.fragments.about;

import android.view.View;

import zensator.com.additional.AppBarFragment;
import zensator.com.cebulaapp.R;

/**
 * This fragment shows About of the app
 */

public class AboutFragment extends AppBarFragment {

    /**
     * The About content is the license string resource, shown in the web view.
     */
    @Override
    public void onInitCreateView(View v_) {
        setWebViewData(getResources().getString(R.string.license));
    }


}

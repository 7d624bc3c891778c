package com.dordarex.spikachatmodule.view.roundimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat module's rounded image view is the served com.makeramen RoundedImageView.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

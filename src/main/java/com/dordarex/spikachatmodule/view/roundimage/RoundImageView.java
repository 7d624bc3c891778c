/*
 * A RoundedImageView preset to draw as an oval with a white border 2.0 wide. Only the constructor
 * that takes an AttributeSet is defined, so each instance needs one.
 */
package com.dordarex.spikachatmodule.view.roundimage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class RoundImageView extends RoundedImageView
{
    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOval(true);
        setBorderColor(ContextCompat.getColor(context, android.R.color.white));
        setBorderWidth(2.0F);
    }

}

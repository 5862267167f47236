// Stand-in for the mobile ads SDK: a banner place that layouts inflate; no ad ever fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    public AdView(Context context, AttributeSet attrs)
    { super(context, attrs); }

    /**
     * Does nothing, unlike the SDK's AdView, which loads a banner.
     */
    public void loadAd(AdRequest request) {}
}

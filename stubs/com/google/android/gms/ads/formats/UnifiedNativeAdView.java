// Stand-in for the mobile ads SDK: the frame a native ad is shown in, knowing its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout
{
    public View headlineView, bodyView, callToActionView;
    public UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs)
    { super(context, attrs); }

    public void setHeadlineView(View view)
    { this.headlineView = view; }

    public void setBodyView(View view)
    { this.bodyView = view; }

    public void setCallToActionView(View view)
    { this.callToActionView = view; }

    /**
     * Only stores the ad; the SDK also registers this view for clicks and impressions.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd)
    { this.nativeAd = nativeAd; }
}

// Stand-in for the mobile ads SDK: a native ad's texts and its end. No ad service makes one here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd
{
    public interface OnUnifiedNativeAdLoadedListener
    {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();
}

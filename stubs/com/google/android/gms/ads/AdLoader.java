// Stand-in for the mobile ads SDK: a native ad loader whose loads all answer "no fill" to its ad
// listener; its loaded-listener is never called, since no ad can load here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader
{
    public final AdListener adListener;

    AdLoader(AdListener adListener)
    { this.adListener = adListener; }

    /**
     * The request is ignored and no ad is fetched, unlike the Mobile Ads SDK, which sends the
     * request to the ad server.
     */
    public void loadAd(AdRequest request)
    {
        new NoFill()
        {
            @Override
            AdListener listener()
            { return adListener; }
        }.post();
    }

    public static class Builder
    {
        public final Context context;
        public final String adUnitId;
        AdListener adListener;

        public Builder(Context context, String adUnitId)
        {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener)
        { return this; }

        public Builder withAdListener(AdListener listener)
        {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options)
        { return this; }

        public AdLoader build()
        { return new AdLoader(adListener); }
    }
}

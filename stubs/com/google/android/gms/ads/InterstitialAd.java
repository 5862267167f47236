// Stand-in for the mobile ads SDK: a full-screen ad that never loads, so isLoaded() stays false
// and each load answers "no fill" to the listener set at that time.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    public final Context context;
    public String adUnitId;
    public AdListener adListener;

    public InterstitialAd(Context context)
    { this.context = context; }

    public void setAdUnitId(String adUnitId)
    { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener adListener)
    { this.adListener = adListener; }

    public void loadAd(AdRequest request)
    {
        new NoFill()
        {
            @Override
            AdListener listener()
            { return adListener; }
        }.post();
    }

    public boolean isLoaded()
    { return false; }

    /**
     * Does nothing, unlike the SDK, which shows a loaded ad full-screen.
     */
    public void show() {}
}

/*
 * Puts each loaded native ad into the progress screen's placeholder frame. The prior ad in the
 * activity's nativeAd field is destroyed and replaced. The activity then binds the new ad into an
 * inflated ad_unified view, which is added after the frame is emptied.
 */
package app.ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valterix.mvmastervideostatusmaker.R;
import com.valterix.mvmastervideostatusmaker.activity.ProgressActivity;

public class ProgressAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final ProgressActivity activity;

    public ProgressAdLoadedListener(ProgressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd nativeAd)
    {
        UnifiedNativeAdView adView;
        FrameLayout frameLayout;
        if (this.activity.nativeAd != null)
            this.activity.nativeAd.destroy();
        this.activity.nativeAd = nativeAd;
        frameLayout = this.activity.findViewById(R.id.fl_adplaceholder);
        // With a null parent, the inflated root's own layout attributes are dropped, and addView
        // then gives it FrameLayout's default params.
        adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.activity.populateNativeAdView(nativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}

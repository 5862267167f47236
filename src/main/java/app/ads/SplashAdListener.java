/*
 * Calls the splash screen's continueAfterAd once the ad is closed; the loaded and opened events
 * are overridden to do nothing.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.valterix.mvmastervideostatusmaker.activity.SplashScreen;

public class SplashAdListener extends AdListener
{
    public final SplashScreen screen;

    public SplashAdListener(SplashScreen screen)
    { this.screen = screen; }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdOpened() {}

    @Override
    public void onAdClosed()
    { this.screen.continueAfterAd(); }
}

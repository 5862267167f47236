/*
 * Base for screens that show one native ad: setUpNativeAd wires the refresh button and makes the
 * first request, each refreshAd builds a new AdLoader with listeners from the subclass factories,
 * and populateNativeAdView binds a loaded ad into its view. The button stays disabled from a
 * request until its outcome, and onDestroy releases whatever ad nativeAd holds at that time.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valterix.mvmastervideostatusmaker.R;

/**
 * A screen with a native ad in fl_adplaceholder. actionButton asks for a new ad and stays disabled
 * while the request runs; the screen's ad listeners enable it again.
 */
public abstract class NativeAdActivity extends Activity {
    /**
     * Left null here; whatever ad the listeners store in it is the one onDestroy destroys.
     */
    public UnifiedNativeAd nativeAd;
    public Button actionButton;

    public abstract UnifiedNativeAd.OnUnifiedNativeAdLoadedListener newAdLoadedListener();

    public abstract AdListener newAdListener();

    public class RefreshAdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refreshAd();
        }
    }

    // Called from onCreate once the layout is set.
    public void setUpNativeAd() {
        // Throws NullPointerException if the current layout has no btn_refresh_ad, so the layout
        // must already be set.
        actionButton = findViewById(R.id.btn_refresh_ad);
        actionButton.setOnClickListener(new RefreshAdClickListener());
        refreshAd();
    }

    public void refreshAd() {
        // Disabled first so a second tap cannot start another request before this one succeeds or
        // fails.
        actionButton.setEnabled(false);
        // A new loader on every call, so every request gets fresh listeners from
        // newAdLoadedListener and newAdListener.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(newAdLoadedListener())
                .withAdListener(newAdListener())
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        // Comes after the asset views are registered, so the ad view ties them to this ad.
        adView.setNativeAd(nativeAd);
        actionButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Null when no ad has loaded yet.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Exit screen built on NativeAdActivity: onCreate inflates the layout, wires the exit button, then
 * starts the ad load, and the two factory methods give the base class listeners bound to this
 * screen for every request.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.os.Bundle;
import android.view.View;

import app.ads.BackActivityAdLoadedListener;
import app.ads.BackAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valterix.mvmastervideostatusmaker.R;

/**
 * Exit screen. Exit closes every screen of the app; back returns to MainActivity below it.
 */
public class BackActivity extends NativeAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.btn_exit).setOnClickListener(new ExitClickListener());
        // Must come after setContentView, because setUpNativeAd looks up the refresh button in
        // this layout.
        setUpNativeAd();
    }

    public class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // finishAffinity also finishes MainActivity beneath this screen, so the task empties.
            finishAffinity();
        }
    }

    @Override
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener newAdLoadedListener() {
        return new BackActivityAdLoadedListener(this);
    }

    @Override
    public AdListener newAdListener() {
        return new BackAdListener(this);
    }
}

/*
 * Home screen: two buttons start the theme list and the saved-videos list, the native ad comes
 * from NativeAdActivity through this screen's own listeners, and back is sent to BackActivity.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ads.MainActivityAdLoadedListener;
import app.ads.MainAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valterix.mvmastervideostatusmaker.R;

// home screen
public class MainActivity extends NativeAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each button only starts the next screen; MainActivity stays in the back stack beneath
        // it.
        findViewById(R.id.btn_create).setOnClickListener(new CreateClickListener());
        findViewById(R.id.btn_my_videos).setOnClickListener(new MyVideosClickListener());
        // Called last, once the layout holding btn_refresh_ad is in place.
        setUpNativeAd();
    }

    public class CreateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, ThemeActivity.class));
        }
    }

    public class MyVideosClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, ViewImageActivity.class));
        }
    }

    @Override
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener newAdLoadedListener() {
        return new MainActivityAdLoadedListener(this);
    }

    @Override
    public AdListener newAdListener() {
        return new MainAdListener(this);
    }

    /**
     * Never calls super, so this screen is not finished and stays under BackActivity, whose back
     * press returns here.
     */
    @Override
    public void onBackPressed() {
        // Back asks on the exit screen instead of leaving at once.
        startActivity(new Intent(this, BackActivity.class));
    }
}

package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SplashAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valterix.mvmastervideostatusmaker.R;
import com.valterix.mvmastervideostatusmaker.utils.ConnectivityReceiver;

//splash screen
public class SplashScreen extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //requestWindowFeature is used to remove top rectangular page bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags are set before setContentView; requesting a feature afterwards
        // throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        // The ads SDK is initialized before any ad request below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setContentView(R.layout.activity_splash_first);//our xml splash screen layout

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new SplashAdListener(this));
        // The request starts right away so the ad has the full splash delay to load.
        loadInterstitial();

        // The launch is scheduled only when a connection is reported. Otherwise the user must
        // retry or close.
        if (ConnectivityReceiver.isConnected()) {//condition to connect our app with internet
            //It is used to automatically remove the splash screen.
            handler.postDelayed(new DelayedLaunch(), 6000);//wait for many mili seconds----then our main activity display

        } else {//if internet is not proper then this condition will get applied
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.internet_check);
            dialog.show();
            final TextView heading = dialog.findViewById(R.id.text);
            //This is text which will be shown when internet is factor.
            heading.setText("Kindly connect with your Internet!");
            LinearLayout dialogButtonOK1 = dialog
                    .findViewById(R.id.dialogButtonOK);
            LinearLayout dialogButtoncancel = dialog
                    .findViewById(R.id.dialogButtoncancel);

            dialogButtonOK1.setOnClickListener(new View.OnClickListener() {//when we click proceed, this logic will get run
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Recreating reruns onCreate, which repeats the connectivity check and the ad
                    // request.
                    SplashScreen.this.recreate();//This causes the Activity to be recreated.
                }
            });


            dialogButtoncancel.setOnClickListener(new View.OnClickListener() {//when we click close, this logic will get run
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
        }



    }

    public class DelayedLaunch implements Runnable {
        public void run() {//Normally wait your time and change activity

            // MainActivity is started first, and the interstitial, if loaded by now, is shown over
            // it. An ad still loading after 6 s is skipped.
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            showInterstitial();
        }

    }

    // Called when the interstitial is closed. DelayedLaunch has already started MainActivity, so
    // the splash screen only leaves.
    public void continueAfterAd() {
        finish();
    }

    // Leaving within the delay cancels the launch.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void showInterstitial() {
        // isLoaded() guards show(), so a slow or failed load simply shows no ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

}

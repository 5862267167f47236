/*
 * Checks the home and exit screens under Robolectric: button navigation, the back-to-exit-screen
 * flow, the refresh button's disabled window around each ad request, and that a loaded ad replaces
 * the earlier one and is destroyed with the screen. The refresh checks rely on the no-fill ad
 * result arriving when the main looper idles.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.MainActivityAdLoadedListener;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Returns the controller before any lifecycle step, so a caller can run the steps one by one.
     */
    static ActivityController<MainActivity> build() {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, fromSplash);
    }

    static MainActivity home() {
        return build().setup().get();
    }

    static String next(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenThemesAndSavedVideos() {
        MainActivity main = home();
        main.findViewById(R.id.btn_create).performClick();
        assertEquals(ThemeActivity.class.getName(), next(main));
        main.findViewById(R.id.btn_my_videos).performClick();
        assertEquals(ViewImageActivity.class.getName(), next(main));
    }

    @Test
    public void backOpensExitScreenWhoseExitFinishes() {
        MainActivity main = home();
        // Called directly; MainActivity's override only starts the exit screen.
        main.onBackPressed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BackActivity.class.getName(), intent.getComponent().getClassName());
        BackActivity back = Robolectric.buildActivity(BackActivity.class, intent).setup().get();
        back.findViewById(R.id.btn_exit).performClick();
        // finishAffinity marks the exit screen as finishing.
        assertTrue(back.isFinishing());
    }

    @Test
    public void refreshButtonWaitsForFailedLoad() {
        // setup() idles the main looper once the screen is visible, which delivers the no-fill.
        ActivityController<MainActivity> controller = build().create();
        MainActivity main = controller.get();
        // After create alone the first request is pending, so the button is still disabled.
        assertFalse(main.actionButton.isEnabled());
        controller.start().resume().visible();
        // The no-fill result has reached the ad listener, which enabled the button again.
        assertTrue(main.actionButton.isEnabled());
        main.findViewById(R.id.btn_refresh_ad).performClick();
        // A tap disables it until the new request ends.
        assertFalse(main.actionButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.actionButton.isEnabled());
    }

    static UnifiedNativeAd ad(final String headline, final boolean[] destroyed) {
        // A fake ad with only the four methods the screen uses; the boolean array lets the
        // anonymous class report destroy.
        return new UnifiedNativeAd() {
            public String getHeadline() { return headline; }
            public String getBody() { return "body"; }
            public String getCallToAction() { return "go"; }
            public void destroy() { destroyed[0] = true; }
        };
    }

    @Test
    public void secondLoadedAdReplacesFirstAndDiesWithScreen() {
        ActivityController<MainActivity> controller = build().setup();
        MainActivity main = controller.get();
        boolean[] firstDestroyed = {false}, secondDestroyed = {false};
        MainActivityAdLoadedListener listener = new MainActivityAdLoadedListener(main);
        // The listener is called directly, with no AdLoader involved.
        listener.onUnifiedNativeAdLoaded(ad("first", firstDestroyed));
        listener.onUnifiedNativeAdLoaded(ad("second", secondDestroyed));
        ViewGroup placeholder = main.findViewById(R.id.fl_adplaceholder);
        // One child: the second ad's view takes the place of the first's rather than being added
        // beside it.
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("second", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        // The replaced ad is destroyed at once; the shown one lives on until the screen dies.
        assertTrue(firstDestroyed[0]);
        assertFalse(secondDestroyed[0]);
        controller.destroy();
        assertTrue(secondDestroyed[0]);
    }
}

/*
 * Robolectric tests for SplashScreen's start-up paths. `launch()` resolves the package's launcher
 * intent and asserts it targets SplashScreen, so the manifest entry is checked too; `idle()`
 * advances the main looper clock. When online, MainActivity must open at 6 s and not at 5 s, and
 * closing the interstitial must finish the activity without a second start. When offline, a dialog
 * appears: retry recreates the activity with a new dialog, and cancel finishes it so that no later
 * start happens.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    static ActivityController<SplashScreen> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, intent).setup();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void onlineOpensMainAfterSixSeconds() {
        // No connectivity is set here; the test relies on Robolectric's default active network,
        // which makes the splash take the online path.
        SplashScreen splash = launch().get();
        idle(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The start fires between 5 and 6 s of looper time, so a timer shorter than 5 s or longer
        // than 6 s fails one of the checks.
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedInterstitialFinishesWithoutSecondStart() {
        SplashScreen splash = launch().get();
        idle(6);
        // This consumes the MainActivity start, so the null check below only sees starts made
        // after the ad closes.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // Calls the listener the activity registered on its interstitial, as if the user had
        // closed the ad.
        splash.interstitialAd.adListener.onAdClosed();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineDialogRetriesThenCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash take its offline branch.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashScreen> controller = launch();
        SplashScreen first = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Kindly connect with your Internet!", ((TextView) dialog.findViewById(R.id.text)).getText().toString());

        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // The retry takes effect only after the looper runs; `controller.get()` then returns a new
        // instance, showing that the activity was recreated.
        idle(1);
        assertFalse(dialog.isShowing());
        assertNotSame(first, controller.get());
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        again.findViewById(R.id.dialogButtoncancel).performClick();
        assertTrue(controller.get().isFinishing());
        // After cancel, the 6 s after which the online path would start MainActivity pass without
        // any start.
        idle(6);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

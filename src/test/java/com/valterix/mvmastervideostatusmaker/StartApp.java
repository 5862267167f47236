/*
 * Prints what the app shows after launch, without asserting anything: it resolves the launcher
 * activity from the package manager, runs it, lets six seconds of virtual time pass, then builds
 * whichever activity the splash screen started and walks its visible view tree.
 */
package com.valterix.mvmastervideostatusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher's intent starts the splash screen, its delay passes, and the
 * screen that shows then is printed with its texts and buttons. Run by the README's start command,
 * not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valterix.mvmastervideostatusmaker");
        // setup takes the activity through create, start, resume and visible.
        Activity splash = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        // The splash screen's delayed start must fall within these six seconds, or
        // getNextStartedActivity below returns null.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        // Robolectric only records the started intent, so the next screen is built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(launchedClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Now showing " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launchedClass(Intent intent) {
        try {
            // Throws NullPointerException for an intent with no component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view, String indent) {
        // Hidden or gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested before TextView because Button extends TextView.
        if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the printout is flat.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

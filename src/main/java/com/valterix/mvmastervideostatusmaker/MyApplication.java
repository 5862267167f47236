/*
 * Publishes the running Application through a static field set in onCreate, so static helpers can
 * reach system services without being handed a context.
 */
package com.valterix.mvmastervideostatusmaker;

import android.app.Application;

/**
 * Keeps the application context for the helpers that take none, such as ConnectivityReceiver.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

/*
 * Answers whether the device is online by asking the system ConnectivityManager, reached through
 * MyApplication.instance, for its active network.
 */
package com.valterix.mvmastervideostatusmaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valterix.mvmastervideostatusmaker.MyApplication;

public class ConnectivityReceiver {

    /**
     * True when the device has a connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null and the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

// Stand-in for the mobile ads SDK: with no ad service here, every load answers "no fill", posted to
// the main thread so that a listener set right after loadAd still gets the answer.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFill implements Runnable
{
    abstract AdListener listener();

    void post()
    { new Handler(Looper.getMainLooper()).post(this); }

    @Override
    public void run()
    {
        AdListener listener = listener();
        if (listener != null)
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}

// Stand-in for the mobile ads SDK's internal logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzbba
{
    public static void zzc(String message, Throwable cause)
    { Log.e("Ads", message, cause); }
}

// Stand-in for the mobile ads SDK: native ad options, of which the app sets none.
package com.google.android.gms.ads.formats;

public class NativeAdOptions
{
    public static class Builder
    {
        public NativeAdOptions build()
        { return new NativeAdOptions(); }
    }
}

// Stand-in for the mobile ads SDK: a request carries nothing, since no ad service answers it.
package com.google.android.gms.ads;

public class AdRequest
{
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder
    {
        public AdRequest build()
        { return new AdRequest(); }
    }
}

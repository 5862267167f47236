/*
 * Re-enables the main activity's action button when an ad fails to load; every other ad event
 * keeps the base AdListener behaviour.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.valterix.mvmastervideostatusmaker.activity.MainActivity;

public class MainAdListener extends AdListener
{
    public final MainActivity activity;
    public MainAdListener(MainActivity main)
    { this.activity = main; }

    @Override
    public void onAdFailedToLoad(int error)
    { this.activity.actionButton.setEnabled(true); }
}

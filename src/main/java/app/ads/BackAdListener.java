/*
 * Re-enables the back activity's action button when an ad fails to load; every other ad event
 * keeps the base AdListener behaviour.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.valterix.mvmastervideostatusmaker.activity.BackActivity;

public class BackAdListener extends AdListener
{
    public final BackActivity activity;
    public BackAdListener(BackActivity main)
    { this.activity = main; }

    @Override
    public void onAdFailedToLoad(int error)
    { this.activity.actionButton.setEnabled(true); }
}

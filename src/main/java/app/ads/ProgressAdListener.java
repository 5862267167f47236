/*
 * Re-enables the progress activity's action button when an ad fails to load; every other ad event
 * keeps the base AdListener behaviour.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.valterix.mvmastervideostatusmaker.activity.ProgressActivity;

public class ProgressAdListener extends AdListener
{
    public final ProgressActivity activity;
    public ProgressAdListener(ProgressActivity main)
    { this.activity = main; }

    @Override
    public void onAdFailedToLoad(int error)
    { this.activity.actionButton.setEnabled(true); }
}

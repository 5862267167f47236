/*
 * Starts a native ad request with a default AdRequest on every click. What follows is decided by
 * the loaded and failed listeners the AdLoader was built with.
 */
package app.gallery;

import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public class AdLoaderClickListener implements View.OnClickListener
{
    public final AdLoader adLoader;

    public AdLoaderClickListener(VideoGridAdapter videoGridAdapter, AdLoader adLoader)
    { this.adLoader = adLoader; }

    @Override
    public void onClick(View view)
    { this.adLoader.loadAd(new AdRequest.Builder().build()); }
}

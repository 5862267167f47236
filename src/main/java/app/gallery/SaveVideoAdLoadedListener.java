/*
 * Opens the save-video screen once a native ad has loaded, passing the path at the captured
 * position as the "videopath" extra. The loaded ad itself is not shown or kept here. Paired with
 * SaveVideoAdListener, a card tap opens the screen whether the ad loads or fails.
 */
package app.gallery;

import android.content.Intent;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valterix.mvmastervideostatusmaker.activity.SaveVideoActivity;

public class SaveVideoAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final VideoGridAdapter adapter;
    public final int position;

    public SaveVideoAdLoadedListener(VideoGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd nativeAd)
    {
        Intent intent = new Intent(this.adapter.context, SaveVideoActivity.class);
        intent.putExtra("videopath", this.adapter.videoPaths.get(this.position));
        this.adapter.context.startActivity(intent);
    }
}

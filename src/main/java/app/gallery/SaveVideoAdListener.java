/*
 * Opens the save-video screen when the native ad fails to load. The video path at the captured
 * position is passed under the "videopath" extra, matching what SaveVideoAdLoadedListener does on
 * success.
 */
package app.gallery;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.valterix.mvmastervideostatusmaker.activity.SaveVideoActivity;

public class SaveVideoAdListener extends AdListener
{
    public final VideoGridAdapter adapter;
    public final int position;

    public SaveVideoAdListener(VideoGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAdFailedToLoad(int error)
    {
        Intent intent = new Intent(this.adapter.context, SaveVideoActivity.class);
        intent.putExtra("videopath", this.adapter.videoPaths.get(this.position));
        this.adapter.context.startActivity(intent);
    }

}

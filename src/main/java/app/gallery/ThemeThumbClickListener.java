/*
 * On a thumbnail click, selects this theme, redraws every card so the highlight moves, and asks
 * the host ThemeActivity to prepare the video. It passes the position, the theme path, the
 * thumbnail path and the flag. The cast fails unless the adapter's context is a ThemeActivity.
 */
package app.gallery;

import android.view.View;

import com.valterix.mvmastervideostatusmaker.activity.ThemeActivity;

public class ThemeThumbClickListener implements View.OnClickListener
{
    public final ThemeAdapter adapter;
    public final int position;

    public ThemeThumbClickListener(ThemeAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.selectedPosition = this.position;
        adapter.notifyDataSetChanged();
        ((ThemeActivity)adapter.context).prepareVideo(this.position, adapter.themes.get(this.position).path, adapter.thumbnails.get(this.position).path, adapter.themes.get(this.position).flag);
    }
}

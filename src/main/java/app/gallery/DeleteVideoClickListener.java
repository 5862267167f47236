/*
 * Deletes the video file at a grid position on click, notifies the media scanner, then removes the
 * path from the adapter's list and tells the RecyclerView. The file is kept in the adapter's
 * shared currentFile field, which binding and sharing also overwrite.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import util.text.TextHelper;

public class DeleteVideoClickListener implements View.OnClickListener
{
    public final VideoGridAdapter adapter;
    public final int position;

    public DeleteVideoClickListener(VideoGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.currentFile = new File(this.adapter.videoPaths.get(this.position));
        // If the file remains, this is said and the row stays.
        this.adapter.currentFile.delete();
        // Success is judged by the file's absence, not by delete()'s result, so a file that was
        // already gone also counts as deleted.
        if (this.adapter.currentFile.exists())
        {
            Toast.makeText(this.adapter.context, "Unable To Delete Video!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // From KitKat on, only the deleted file is rescanned; older versions instead get a
        // media-mounted broadcast for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(this.adapter.currentFile);
            mediaScanIntent.setData(contentUri);
            this.adapter.context.sendBroadcast(mediaScanIntent);
        }
        else
            this.adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(TextHelper.wrapStringBuilder("file://").append(Environment.getExternalStorageDirectory()).toString())));
        this.adapter.videoPaths.remove(this.position);
        this.adapter.notifyItemRemoved(this.position);
        // Rows after the removed one shift down by one, so their bindings, and the positions their
        // listeners capture, are refreshed from this index onward.
        this.adapter.notifyItemRangeChanged(this.position, this.adapter.videoPaths.size());
    }
}

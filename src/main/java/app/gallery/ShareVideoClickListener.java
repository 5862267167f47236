/*
 * Builds an ACTION_SEND intent for a grid video, picks the URI form by platform version, and opens
 * the system chooser. It also stores the file in the adapter's shared currentFile field, which
 * other listeners and binding overwrite.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the video at this position through a chooser, or shows a toast when the file is missing.
 */
public class ShareVideoClickListener implements View.OnClickListener
{
    public final VideoGridAdapter adapter;
    public final int position;

    public ShareVideoClickListener(VideoGridAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        Uri photoURI;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        this.adapter.currentFile = new File(this.adapter.videoPaths.get(this.position));
        if (adapter.currentFile.exists())
        {
            Log.e("Share Video FIle", "Exists");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                photoURI = FileProvider.getUriForFile(this.adapter.context, this.adapter.context.getPackageName() + ".provider", this.adapter.currentFile);
            else
                photoURI = Uri.fromFile(this.adapter.currentFile);
            // The MIME type is fixed as video/mp4 whatever the file's real format.
            sendIntent.setType("video/mp4");
            sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            this.adapter.context.startActivity(Intent.createChooser(sendIntent, "Share video using"));
        }
        else
            Toast.makeText(this.adapter.context, "File Does Not Exist!!", Toast.LENGTH_SHORT).show();
    }
}

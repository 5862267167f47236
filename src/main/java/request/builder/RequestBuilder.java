/*
 * One request's lifecycle: into paints the placeholder, tags the view with this request and, if a
 * model is set, decodes on an AsyncTask. decode picks the loader from the model's text, and
 * onPostExecute shows the result only while the view's tag still names this request.
 */
package request.builder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads one image into a view. The model is an asset Uri ("file:///android_asset/..."), a video
 * file ("file://...mp4", shown as one of its frames) or another image file; isModelSet tells that
 * it is set.
 */
public class RequestBuilder<CHILD extends RequestBuilder<CHILD, TranscodeType>, TranscodeType> extends BaseRequestOptions {

    public static final String ASSET_PREFIX = "file:///android_asset/";

    public Context context;
    public Object model;
    public boolean isModelSet;

    @Override
    public Set<Class<?>> supportedTypes() {
        // Builds a new set on each call.
        return new HashSet<Class<?>>(Arrays.asList(Uri.class, String.class));
    }

    /**
     * Shows the placeholder colour at once, then the decoded image. A model that cannot be read
     * leaves the placeholder.
     */
    public void into(final ImageView view) {
        view.setImageDrawable(new ColorDrawable(this.placeholderColor));
        // The tag marks the latest request for this view; a later into call on the same view
        // replaces it.
        view.setTag(this);
        // With no model the placeholder stays and nothing runs in the background.
        if (!this.isModelSet) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decode();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A recycled view may have been handed another request in the meantime.
                if (bitmap != null && view.getTag() == RequestBuilder.this) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    public Bitmap decode() {
        // String.valueOf accepts a Uri or a String alike, the two types supportedTypes names.
        String model = String.valueOf(this.model);
        try {
            if (model.startsWith(ASSET_PREFIX)) {
                InputStream inputStream = this.context.getAssets().open(model.substring(ASSET_PREFIX.length()));
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
            String path = Uri.parse(model).getPath();
            // The check is case-sensitive: a .MP4 file goes to decodeFile.
            if (path.endsWith(".mp4")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    return retriever.getFrameAtTime();
                } finally {
                    // Released in finally, whether the frame was read or not.
                    retriever.release();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            // Any failure gives null, which onPostExecute ignores, so the view keeps its
            // placeholder.
            return null;
        }
    }
}

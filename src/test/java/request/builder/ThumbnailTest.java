/*
 * Robolectric tests for loading thumbnails in ThemeAdapter and VideoGridAdapter. `bind()` creates
 * one view holder in a throwaway RecyclerView, binds a position and returns the row's image view.
 * `shown()` drains the main looper so a loaded image is applied, and requires it to be a
 * BitmapDrawable. AsyncTasks run inline, so the only remaining wait is the posted result.
 */
package request.builder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ThemeAdapter;
import app.gallery.VideoGridAdapter;
import app.model.ThemeItem;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // AsyncTask background work runs synchronously; its result is still posted to the main
        // looper until `shown()` drains it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    ImageView bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, int id) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are asked for view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    static Bitmap shown(ImageView view) {
        shadowOf(Looper.getMainLooper()).idle();
        Drawable drawable = view.getDrawable();
        assertTrue(drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void themeGridShowsAssetThumbnail() throws Exception {
        // One theme whose thumbnail is an asset path; the same list is passed for all three list
        // arguments.
        ArrayList<ThemeItem> items = new ArrayList<>(Arrays.asList(new ThemeItem("thumbs/theme1.jpg", false)));
        ImageView thumb = bind(new ThemeAdapter(context, items, items, items), 0, R.id.ivVideoThumb1);
        Bitmap jpg = BitmapFactory.decodeStream(context.getAssets().open("thumbs/theme1.jpg"));
        Bitmap bitmap = shown(thumb);
        // The shown bitmap must have the decoded asset's size, 1:1 and unscaled.
        assertEquals(jpg.getWidth(), bitmap.getWidth());
        assertEquals(jpg.getHeight(), bitmap.getHeight());
    }

    @Test
    public void videoGridShowsFrameAfterBluePlaceholder() throws Exception {
        File video = new File(context.getExternalFilesDir(null), "saved.mp4");
        // An empty file is enough, because the frame comes from the shadow retriever registered
        // below rather than from decoding.
        new FileOutputStream(video).close();
        // The device's decoder: Robolectric's getFrameAtTime() asks for the frame at 1 us.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        // Position 1 points at an asset that does not exist, to check a path that yields no frame.
        VideoGridAdapter adapter = new VideoGridAdapter(context, new ArrayList<>(Arrays.asList(video.getPath(), "/android_asset/thumbs/missing.jpg")));
        ImageView frame = bind(adapter, 0, R.id.ivVideoThumb);
        ImageView missing = bind(adapter, 1, R.id.ivVideoThumb);
        // Before the looper drains, the row shows only the blue placeholder.
        assertEquals(Color.BLUE, ((ColorDrawable) frame.getDrawable()).getColor());

        Bitmap bitmap = shown(frame);
        // The 48x64 registered frame must appear unscaled.
        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
        // The missing file gives no frame, so the row keeps the blue placeholder even after
        // idling.
        assertEquals(Color.BLUE, ((ColorDrawable) missing.getDrawable()).getColor());
    }
}

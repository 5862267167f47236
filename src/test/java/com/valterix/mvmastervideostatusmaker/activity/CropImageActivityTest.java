/*
 * Drives CropImageActivitymain against real files: a picture is written to external storage, its
 * Uri is put in PreviewActivity.selectedMediaUri before the screen is built, and the yes button
 * saves the crop and starts ProgressActivity. The ReadingMedia shadow makes MediaStore return the
 * file's real pixels, native graphics mode keeps real bitmaps, and AsyncTasks run inline so saving
 * finishes within the looper idles.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropImageActivityTest.ReadingMedia.class)
public class CropImageActivityTest {

    /** Robolectric's MediaStore.Images.Media.getBitmap returns a blank bitmap; this one reads the Uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMedia {
        /**
         * Decodes whatever the resolver opens for the Uri, so a missing file throws and the
         * screen's load-error path runs.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void yesSavesTheCropTrimmedOfItsTransparentBorderAndGoesOn() throws Exception {
        // AsyncTasks run at once on the calling thread instead of a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // A 60 x 90 picture, transparent but for an opaque block in columns 10 to 49, rows 15 to 74.
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 50; x++) {
            for (int y = 15; y < 75; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // Saved as lossless PNG, so the transparent border survives the round trip.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewActivity.selectedMediaUri = Uri.fromFile(picked);
        CropImageActivitymain activity = Robolectric.buildActivity(CropImageActivitymain.class,
                new Intent(app, CropImageActivitymain.class)).setup().get();
        // Lets the screen finish loading the picture before yes is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.img_btn_yes).performClick();
        // Two virtual seconds cover the save and any delayed steps before the next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        // The crop lands at folder_name/PhotoLab.png in external storage, and croppedFile points
        // to it.
        File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name) + "/PhotoLab.png");
        assertEquals(saved, CropImageActivitymain.croppedFile);
        Bitmap crop;
        try (InputStream in = new FileInputStream(saved)) {
            crop = BitmapFactory.decodeStream(in);
        }
        // 40 is columns 10 to 49 and 60 is rows 15 to 74: exactly the opaque block, with every
        // transparent row and column trimmed.
        assertEquals(40, crop.getWidth());
        assertEquals(60, crop.getHeight());
        // Blue in both corners shows that no transparent edge is left on either side.
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
        assertEquals(Color.BLUE, crop.getPixel(39, 59));
        assertEquals(ProgressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The progress dialog is dismissed once the save is done.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aPictureThatCannotBeReadIsSaidAndYesGoesNoFurther() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // No file is written here, so the picture cannot be opened.
        PreviewActivity.selectedMediaUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.png"));
        CropImageActivitymain activity = Robolectric.buildActivity(CropImageActivitymain.class,
                new Intent(app, CropImageActivitymain.class)).setup().get();
        // The failed load is reported while the screen is being set up.
        assertEquals("Unable To Load Image!!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("Unable To Save Image!!", ShadowToast.getTextOfLatestToast());
        // Saving fails too, and no next screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

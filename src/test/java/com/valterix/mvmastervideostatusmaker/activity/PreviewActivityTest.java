/*
 * Robolectric test that drives PreviewActivity from launch to image cropping. It stages a theme's
 * two files in the `.downloadvideo1` folder that ThemeActivityTest expects ThemeActivity to fill,
 * then starts the activity with the four extras. It checks that the video view plays the
 * "videopath" file. It then clicks the gallery button and inspects the image chooser that was
 * requested. Finally it feeds back a picked image Uri, which must land in the static
 * selectedMediaUri and open CropImageActivitymain.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void playsThemeAndPicksAnImageToCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/.downloadvideo1");
        dir.mkdirs();
        File music = new File(dir, "theme1.mp4");
        File video = new File(dir, "thumb_theme1.mp4");
        // `Files.copy` throws if the target already exists, so this relies on a fresh storage root
        // for the test. The relative source path resolves against the working directory, so the
        // test must run from the module folder.
        Files.copy(new File("src/main/assets/video/theme1.mp4").toPath(), music.toPath());
        Files.copy(new File("src/main/assets/videothumb/theme1.mp4").toPath(), video.toPath());
        // "musicpath" gets the copy of the video asset and "videopath" the copy of the videothumb
        // asset.
        Intent intent = new Intent(app, PreviewActivity.class)
                .putExtra("musicpath", music.getPath()).putExtra("videopath", video.getPath())
                .putExtra("position", 0).putExtra("flagbool", false);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The shadow keeps the Uri given to `setVideoURI`/`setVideoPath` as a string, so it can be
        // compared with the plain file path.
        assertEquals(video.getPath(), shadowOf(activity.videoView).getVideoURIString());

        activity.findViewById(R.id.galleryimg).performClick();
        // Pops the next start that asked for a result; the request code 10 checked below is what
        // `onActivityResult` will be called with.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        // The chooser wraps the real pick intent in EXTRA_INTENT, so type and action are read from
        // the inner intent.
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // `receiveResult` matches the pending request by its intent and calls the activity's
        // `onActivityResult` with that request's code, RESULT_OK and the Uri as data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, PreviewActivity.selectedMediaUri);
        assertEquals(CropImageActivitymain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

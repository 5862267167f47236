/*
 * Runs the whole make-a-video path and checks the result with the machine's ffmpeg and ffprobe
 * programs: theme files copied from assets feed PreviewActivity, a red 200 x 300 photo is picked
 * and cropped, ProgressActivity encodes, and the output is probed for streams, length and where
 * the photo sits. Screens are built by hand from each recorded intent; AsyncTasks run inline and
 * the choreographer is paused so the loader animation advances only with the virtual clock.
 * waitForNextActivity mixes virtual idles with real sleeps because the encoding takes real time.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.agrawalsuneet.squareloaderspack.loaders.SquareGridLoader;
import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * From the theme's preview through a picked photo and its crop to the video that ffmpeg makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CropImageActivityTest.ReadingMedia.class)
public class MakeVideoTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The loader animates for as long as it is shown: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    static void idle() {
        // Runs all main-looper work due within the next two virtual seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    static File copyAsset(Activity activity, String asset, File file) throws Exception {
        // Files.copy throws FileAlreadyExistsException if the target already exists.
        file.getParentFile().mkdirs();
        try (InputStream in = activity.getApplicationContext().getAssets().open(asset)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    static String ffprobe(String path) throws Exception {
        // With csv=p=0 the output is one codec_type line per stream, then the duration; a file
        // with a video and an audio stream gives video, audio, duration.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", path).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            output.append(line).append('\n');
        }
        // waitFor comes after the output is read to its end, so a full pipe cannot stall the child
        // process.
        process.waitFor();
        return output.toString();
    }

    /** Rows or columns of red along the middle column or row of the frame at 1 s: first and last. */
    static int[] redSpan(String video, boolean down) throws Exception {
        // Decodes one frame at 1 s as raw rgb24, 3 bytes per pixel, row after row.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", video, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        process.waitFor();
        int first = -1, last = -1;
        // The frame is taken to be 360 wide and 640 high: down scans the 640 rows of column 180,
        // across the 360 columns of row 320.
        for (int i = 0; i < (down ? 640 : 360); i++) {
            // The byte offset is 3 * (y * 360 + x).
            int at = 3 * (down ? i * 360 + 180 : 320 * 360 + i);
            // Loose thresholds accept red after yuv420p colour loss: red over 180, green under 80.
            if ((rgb[at] & 0xff) > 180 && (rgb[at + 1] & 0xff) < 80) {
                last = i;
                first = first < 0 ? i : first;
            }
        }
        return new int[]{first, last};
    }

    // Each pass of the loader's animation flips growing at its end.
    static boolean passEnds(SquareGridLoader loader) {
        boolean before = loader.growing;
        for (int i = 0; i < 100 && loader.growing == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return loader.growing != before;
    }

    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Up to 600 rounds of a two-second idle and a 100 ms real sleep, about a minute of wall
        // time, giving the background work time to post its result.
        for (int i = 0; i < 600; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void pickedPhotoOverTheThemeMakesAVideoThatIsSavedAndListed() throws Exception {
        // A bare activity, used only for its assets and strings.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // The folder under external storage where the theme files are copied.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/.downloadvideo1");
        File theme = copyAsset(context, "video/theme1.mp4", new File(folder, "theme1.mp4"));
        File preview = copyAsset(context, "videothumb/theme1.mp4", new File(folder, "thumb_theme1.mp4"));
        // Extras for PreviewActivity: the theme video as musicpath, the preview as videopath,
        // position 0 and flagbool false.
        Intent themeDone = new Intent(context, PreviewActivity.class)
                .putExtra("musicpath", theme.getAbsolutePath()).putExtra("videopath", preview.getAbsolutePath())
                .putExtra("position", 0).putExtra("flagbool", false);
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, themeDone).setup().get();

        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery button starts a picker; its recorded intent is answered with the photo's
        // file Uri as if chosen.
        previewActivity.findViewById(R.id.galleryimg).performClick();
        shadowOf(previewActivity).receiveResult(shadowOf(previewActivity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(CropImageActivitymain.class.getName(), crop.getComponent().getClassName());

        CropImageActivitymain cropActivity = Robolectric.buildActivity(CropImageActivitymain.class, crop).setup().get();
        // Lets the crop screen load the photo before yes is pressed.
        idle();
        cropActivity.findViewById(R.id.img_btn_yes).performClick();
        Intent progress = waitForNextActivity(cropActivity);
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        // The crop is saved before the progress screen is started.
        assertTrue(CropImageActivitymain.croppedFile.exists());

        ProgressActivity progressActivity = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();
        SquareGridLoader loader = progressActivity.findViewById(R.id.square_loader);
        // Two ended passes show that the loader keeps animating while the video is made.
        assertTrue(passEnds(loader));
        assertTrue(passEnds(loader));

        // The encoding runs in real time, so this may take many rounds.
        Intent saved = waitForNextActivity(progressActivity);
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra("videopath");
        assertEquals(PreviewActivity.outputVideoPath, video);
        String probe = ffprobe(video);
        assertTrue(probe, probe.contains("video") && probe.contains("audio"));
        // The third output line: the duration, after the video and audio lines.
        double seconds = Double.parseDouble(probe.trim().split("\n")[2]);
        double themeSeconds = Double.parseDouble(ffprobe(theme.getAbsolutePath()).trim().split("\n")[2]);
        // The output is as long as the theme, within 0.3 s.
        assertEquals(themeSeconds, seconds, 0.3);
        // The 2:3 crop, scaled to fit the 360 x 640 theme, stands 360 x 540 in its middle.
        int[] across = redSpan(video, false), down = redSpan(video, true);
        // Across, the photo spans all 360 columns; down, rows 50 to 589, 540 rows, with 3 rows of
        // slack for blurred edges.
        assertEquals(0, across[0]);
        assertEquals(359, across[1]);
        assertEquals(50, down[0], 3);
        assertEquals(589, down[1], 3);

        SaveVideoActivity saveActivity = Robolectric.buildActivity(SaveVideoActivity.class, saved).setup().get();
        // The save screen keeps the path it was given.
        assertEquals(video, saveActivity.videoPath);
        // Building the list screen fills the static videoPaths; the idle lets its loading finish.
        Robolectric.buildActivity(ViewImageActivity.class).setup();
        idle();
        assertTrue(ViewImageActivity.videoPaths.contains(video));
    }
}

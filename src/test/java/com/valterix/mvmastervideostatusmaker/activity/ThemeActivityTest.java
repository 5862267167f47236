/*
 * Robolectric tests for ThemeActivity's theme grid and its two buttons. `start()` makes AsyncTasks
 * run inline and idles the looper, so each test begins with the themes loaded. Tapping the second
 * theme must select and highlight it, copy both its assets to external storage and play the thumb
 * copy. Done must open PreviewActivity with those file paths, and back must open MainActivity.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    ThemeActivity activity;

    @Before
    public void start() {
        // AsyncTask background work now runs synchronously on the calling thread; its result is
        // still posted to the main looper, which `idle()` then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void tapOnSecondThemeHighlightsCopiesAndPlaysIt() {
        RecyclerView grid = ThemeActivity.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out, so it gets an
        // exact 1080x600 size here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        // The grid must hold exactly two themes.
        assertEquals(2, activity.themeAdapter.getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivVideoThumb1).performClick();
        // A second layout applies the adapter change made by the click, so the row is rebound
        // before its background is read.
        grid.layout(0, 0, 1080, 600);
        idle();

        assertEquals(1, activity.themeAdapter.selectedPosition);
        View tile = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_imagethumb1);
        assertEquals(R.drawable.roundedcorner, shadowOf(tile.getBackground()).getCreatedFromResId());
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/.downloadvideo1");
        // Equal lengths show that the asset was fully copied to `theme2.mp4` in the download
        // folder.
        assertEquals(new File("src/main/assets/video/theme2.mp4").length(), new File(dir, "theme2.mp4").length());
        File thumb = new File(dir, "thumb_theme2.mp4");
        assertEquals(new File("src/main/assets/videothumb/theme2.mp4").length(), thumb.length());
        // The video view must now play the copied thumb file, not the asset.
        assertEquals(thumb.getPath(), shadowOf(activity.videoView).getVideoURIString());
    }

    @Test
    public void doneOpensPreviewWithTheThemesFiles() {
        activity.findViewById(R.id.img_done).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // With no tap, theme 1 (position 0) is the one handed on.
        assertTrue(intent.getStringExtra("musicpath").endsWith("/.downloadvideo1/theme1.mp4"));
        assertTrue(intent.getStringExtra("videopath").endsWith("/.downloadvideo1/thumb_theme1.mp4"));
        // The default of -1 makes a missing "position" extra fail the check.
        assertEquals(0, intent.getIntExtra("position", -1));
        assertTrue(intent.hasExtra("flagbool"));
        // The progress dialog shown during the copy must be dismissed before preview opens.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void backOpensMain() {
        activity.findViewById(R.id.img_back).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}

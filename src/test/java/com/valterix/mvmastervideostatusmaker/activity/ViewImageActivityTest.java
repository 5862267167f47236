/*
 * Robolectric tests for ViewImageActivity's list of saved videos. `start()` fills the app's
 * my_video folder with five files of chosen sizes, builds the expected list and launches the
 * activity. It then lays out the static grid so every row has a view holder. The tests check which
 * files are listed and in what order, sharing and deleting from a row, loading across a recreate,
 * opening a row, and back.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    List<String> expected = new ArrayList<>();
    ViewImageActivity activity;
    RecyclerView grid;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the storage root of the first test in this JVM; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + app.getString(R.string.my_video));
        dir.mkdirs();
        String[][] files = {{"a.mp4", "12"}, {"b.mp4", "12"}, {"c.mp4", "12"}, {"small.mp4", "5"}, {"note.txt", "12"}};
        for (String[] f : files) {
            try (RandomAccessFile out = new RandomAccessFile(new File(dir, f[0]), "rw")) {
                // Sizes are in KiB: "12" gives 12 * 1024 = 12288 bytes.
                out.setLength(Integer.parseInt(f[1]) * 1024);
            }
        }
        // The order comes from `dir.listFiles()`, which guarantees no order, then reversed. The
        // expected list therefore holds whatever order the activity gets by reversing the same
        // listing.
        for (File f : dir.listFiles()) {
            if (Arrays.asList("a.mp4", "b.mp4", "c.mp4").contains(f.getName())) {
                expected.add(f.getPath());
            }
        }
        Collections.reverse(expected);
        activity = Robolectric.buildActivity(ViewImageActivity.class, new Intent(app, ViewImageActivity.class)).setup().get();
        idle();
        grid = ViewImageActivity.recyclerView;
        // The 4000 px height leaves room for all three rows, so `row()` finds holders for
        // positions 0 to 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /**
     * `findViewHolderForAdapterPosition` gives null for a row that is not laid out, so this throws
     * a NullPointerException then.
     */
    View row(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsBigMp4sReversedAndRowsShareAndDeleteTheirOwnFile() {
        assertEquals(expected, ViewImageActivity.adapter.videoPaths);

        row(1).findViewById(R.id.ivBtnshare).performClick();
        // The share click starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        // The shared Uri must name the file of row 1, not of another row.
        assertEquals(new File(expected.get(1)).getName(), uri.getLastPathSegment());

        // Delete must remove only row 1's file and its path, leaving 2 of the 3 rows in their
        // order.
        row(1).findViewById(R.id.ivBtnDelete).performClick();
        assertFalse(new File(expected.get(1)).exists());
        expected.remove(1);
        assertEquals(expected, ViewImageActivity.adapter.videoPaths);
        assertEquals(2, ViewImageActivity.adapter.getItemCount());
    }

    @Test
    public void aScreenRecreatedWhileLoadingListsTheVideosOnceInTheSameOrder() {
        // Background tasks are now queued instead of run, so both the first instance and the
        // recreated one start loading before either finishes.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(ViewImageActivity.class, new Intent(app, ViewImageActivity.class)).setup().recreate();
        // All queued tasks from both instances run only now. The static adapter must end with the
        // three paths once each in the expected order, not doubled.
        background.forEach(Runnable::run);
        idle();
        assertEquals(expected, ViewImageActivity.adapter.videoPaths);
    }

    @Test
    public void tapOnARowOpensThatVideo() {
        // The tap on row 2 must open SaveVideoActivity with that row's path.
        row(2).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected.get(2), intent.getStringExtra("videopath"));
    }

    @Test
    public void backOpensMain() {
        activity.findViewById(R.id.img_back).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}

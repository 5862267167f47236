/*
 * Robolectric tests for SaveVideoActivity showing one saved video. `start()` copies an asset into
 * the app's my_video folder as `Video_1.mp4` and launches the activity on it before every test.
 * The tests cover play/pause icons and time labels, sharing through the app's FileProvider,
 * deletion after confirmation, and the rating dialog on the first back press. `icon()` and
 * `nextScreen()` let assertions compare drawables by resource id and read the screen opened after
 * delayed work has run.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.valterix.mvmastervideostatusmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File video;
    SaveVideoActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the storage root of the first test in this JVM; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + app.getString(R.string.my_video));
        dir.mkdirs();
        video = new File(dir, "Video_1.mp4");
        // The copy fails if `Video_1.mp4` already exists, so each test needs the fresh storage
        // root set up above.
        Files.copy(new File("src/main/assets/video/theme1.mp4").toPath(), video.toPath());
        Intent intent = new Intent(app, SaveVideoActivity.class).putExtra("videopath", video.getPath());
        activity = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
    }

    /**
     * `getCreatedFromResId` gives the drawable resource the image was inflated from, so icons
     * compare by resource id rather than by drawable instance.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock 2 seconds so posted and delayed work runs, then reads the
     * next started activity's class; it throws a NullPointerException if nothing was started.
     */
    static String nextScreen() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playPauseTogglesBothControlsAndSeekMovesTheTime() throws Exception {
        // ShadowMediaPlayer only prepares sources registered here: a 90000 ms duration with no
        // preparation delay. Without this entry `prepare()` below fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // The prepared player is handed to the activity's own prepared-listener by hand, which
        // sets the duration label, starts playback and sets both pause icons.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        // 90000 ms is 90 s, that is 1 min 30 s, shown as "01:30".
        assertEquals("01:30", activity.rightTimeText.getText().toString());
        assertTrue(activity.videoView.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(activity.previewButton));
        assertEquals(R.drawable.pause_bet, icon(activity.playPauseButton));
        // Both buttons flip the same playback state and each updates both icons: this click
        // pauses, and the preview click below resumes.
        activity.playPauseButton.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(R.drawable.ic_play, icon(activity.previewButton));
        assertEquals(R.drawable.pay_bet, icon(activity.playPauseButton));
        activity.previewButton.performClick();
        assertEquals(R.drawable.ic_pause, icon(activity.previewButton));
        assertEquals(R.drawable.pause_bet, icon(activity.playPauseButton));

        // A user-made change to 65000 ms, that is 65 s or 1 min 5 s, must show as "01:05" in the
        // left label.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 65000, true);
        assertEquals("01:05", activity.leftTimeText.getText().toString());
    }

    @Test
    public void shareOffersTheFileOrSaysItIsGone() {
        activity.findViewById(R.id.share_ll).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri from the FileProvider under the authority
        // "<package>.provider", not a file path.
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(video.getName(), uri.getLastPathSegment());

        // With the file gone, the same click must take the missing-file branch and show a toast
        // instead of a chooser.
        video.delete();
        activity.findViewById(R.id.share_ll).performClick();
        assertEquals("File Does Not Exist!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterYesRemovesTheFileAndOpensTheList() {
        activity.findViewById(R.id.delete_ll).performClick();
        // Confirming with the positive button runs the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // `nextScreen` idles first, so the list screen is opened after the delete work and its
        // posted steps have run.
        assertEquals(ViewImageActivity.class.getName(), nextScreen());
        assertFalse(video.exists());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstBackAsksForARatingAndOkLeaves() {
        // The first back press shows the rating dialog instead of leaving.
        activity.onBackPressed();
        Dialog rater = ShadowDialog.getLatestDialog();
        // Clicking `imageButton2` sets the rater's description text to "Average.".
        rater.findViewById(R.id.imageButton2).performClick();
        assertEquals("Average.", ((TextView) rater.findViewById(R.id.textViewRaterDescription)).getText().toString());
        // The `hello` button closes the rater and, after idling, the list screen must open.
        rater.findViewById(R.id.hello).performClick();
        assertEquals(ViewImageActivity.class.getName(), nextScreen());
    }
}

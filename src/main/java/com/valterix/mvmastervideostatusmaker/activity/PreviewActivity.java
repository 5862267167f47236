/*
 * Plays the chosen video on a loop as a preview, readies FFmpeg and an output path, and lets the
 * user pick a gallery image to crop in CropImageActivitymain. onCreate copies the music path,
 * video path and position from the intent extras into static fields. It then starts playback,
 * loads the FFmpeg binary through a shared FFmpegRunner, creates the app and video folders, and
 * fixes a timestamped output name. Tapping the gallery area pauses playback and opens a picker.
 * onActivityResult stores the picked URI in the static selectedMediaUri, which the crop screen
 * reads, and then starts that screen.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.valterix.mvmastervideostatusmaker.R;

import ffmpeg.FFmpegRunner;

import java.io.File;

public class PreviewActivity extends Activity {

    public ImageView backButton;
    /**
     * Shared with CropImageActivitymain, which reads it in its onCreate. It is set just before
     * that activity starts.
     */
    public static Uri selectedMediaUri;
    public VideoView videoView;

    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Static so other screens can read them. They are reset to null first and then replaced by the
     * intent extras, so a missing extra leaves null.
     */
    public static String musicPath = null, videoPath = null;
    public static int videoPosition;
    public static String outputVideoPath;
    public LinearLayout galleryLayout;
    public DisplayMetrics displayMetrics;
    /**
     * Points at the single FFmpegRunner.instance, which is built from the application context so
     * it can outlive this activity.
     */
    public static FFmpegRunner ffmpeg;

    public File appFolder, videoFolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_preview);
        musicPath = null;
        videoPath = null;
        videoView = findViewById(R.id.videoview);
        galleryLayout = findViewById(R.id.galleryimg);
        backButton = findViewById(R.id.img_back);
        displayMetrics = getResources().getDisplayMetrics();

        // The starting intent must carry extras, because getExtras() is used here without a null
        // check. A missing position reads as 0.
        musicPath = getIntent().getExtras().getString("musicpath");
        videoPath = getIntent().getExtras().getString("videopath");
        videoPosition = getIntent().getExtras().getInt("position");

        galleryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoView.pause();
                openGallery();
            }
        });

        playVideo(videoPath);

        backButton.setOnClickListener(new PreviewBackClickListener());

        // Creates the shared runner only the first time, so later openings of this screen reuse
        // the same instance.
        if (FFmpegRunner.instance == null) {
            FFmpegRunner.instance = new FFmpegRunner(
                    getApplicationContext());
        }
        ffmpeg = FFmpegRunner.instance;

        try {

            ffmpeg.loadBinary(new FFmpegLoadListener());
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
        String storagePath = String.valueOf(Environment
                .getExternalStorageDirectory());
        String appName = getResources().getString(R.string.app_name);

        // mkdir creates only one level, so the app folder has to exist before the video folder
        // inside it is made.
        this.appFolder = new File(storagePath + "/" + appName);
        if (!this.appFolder.exists()) {
            this.appFolder.mkdir();
        }

        this.videoFolder = new File(this.appFolder, getResources().getString(R.string.my_video));
        if (!this.videoFolder.exists()) {
            this.videoFolder.mkdir();
        }

        // Fixed once per onCreate from the current time in milliseconds, so each opening of this
        // screen gets a new name. The file itself is not created here.
        outputVideoPath = this.videoFolder.getAbsolutePath() + "/Video_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Callback passed to the load call in onCreate. Only onSuccess() does anything, and it
     * delegates to the superclass.
     */
    public class FFmpegLoadListener extends LoadBinaryResponseHandler {
        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
        }
    }

    /**
     * Request code 10 ties the result to the check in onActivityResult. The openable category
     * limits the picker to content that can be opened as a stream.
     */
    public void openGallery() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(
                Intent.createChooser(pickIntent,
                        getString(R.string.label_select_picture)), 10);
    }

    /**
     * The retriever is given the same URI as the player and asked for a frame, so an unreadable
     * source throws inside the try.
     */
    public void playVideo(String filePath) {

        // A failure here is shown as a toast. The listeners below are attached either way.
        try {
            retriever.setDataSource(getApplication(), Uri.parse(filePath));
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.start();
            videoView.setBackgroundResource(R.drawable.theme);
            retriever.getFrameAtTime();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),
                    "Video Player Supporting issue.", Toast.LENGTH_SHORT)
                    .show();
        }
        // These listeners keep the preview looping from 100 ms in and turn playback errors into a
        // toast.
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnErrorListener(new VideoErrorListener());
        videoView.setOnCompletionListener(new VideoCompletionListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles a successful result from the picker started in openGallery. A cancelled
        // pick, or one without a URI, leaves this screen as it is.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (null == data || null == data.getData()) {
                return;
            }
            try {
                selectedMediaUri = null;
                selectedMediaUri = data.getData();
                if (selectedMediaUri != null) {
                    Intent startIntent = new Intent(PreviewActivity.this,
                            CropImageActivitymain.class);
                    startActivity(startIntent);
                }
            } catch (Exception e) {

            }
        }

    }

    public class PreviewBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // When preparation finishes, the player jumps to 100 ms. Playback was already started
            // in playVideo.
            videoView.seekTo(100);
        }
    }

    public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restarting from 100 ms instead of 0 keeps the preview looping.
            videoView.seekTo(100);
            videoView.start();

        }
    }

    public class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(),
                    "Video Player Supporting issue.", Toast.LENGTH_SHORT)
                    .show();
            // Returning true marks the error as handled. VideoView then shows no error dialog of
            // its own and does not call the completion listener.
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees the retriever's native resources. Any exception from release is ignored
            // because the activity is ending.
            retriever.release();
        } catch (Exception e) {
        }
    }
}

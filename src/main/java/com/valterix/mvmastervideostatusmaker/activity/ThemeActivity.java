/*
 * Shows a horizontal strip of themes read from the app's asset folders and previews the chosen
 * theme in a looping VideoView. onCreate lists the "video", "thumbs" and "videothumb" asset
 * folders into three parallel static lists and prepares the first theme. Preparing copies the
 * theme's video and videothumb assets into a dot-named folder on external storage. The video copy
 * becomes musicPath, and the videothumb copy becomes videoPath and is played after a one-second
 * delay. The static position, localVideoPath and localThumbPath hold the current choice, so a copy
 * that finishes after another theme was prepared is ignored. Done and back each show an
 * interstitial first, then open PreviewActivity or return to MainActivity.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ThemeAdapter;
import app.model.ThemeItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valterix.mvmastervideostatusmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ThemeActivity extends Activity {
    /**
     * Flag from the last prepareVideo call, passed on to PreviewActivity as "flagbool".
     */
    public static boolean flagBool;
    /**
     * Index of the theme last prepared; the copy tasks and the ad listeners read it when they
     * finish, so they see the current choice.
     */
    public static int position;
    /**
     * Destination paths of the current theme's copies; each copy task compares its own output path
     * with these to drop a result for an earlier theme.
     */
    public static String localVideoPath;
    public static String localThumbPath;
    public static RecyclerView recyclerView;
    /**
     * Parallel lists filled by loadThemeAssets: entry i of each comes from the i-th name of its
     * asset folder.
     */
    public static ArrayList<ThemeItem> videoThumbList = new ArrayList<>();
    public static ArrayList<ThemeItem> thumbList = new ArrayList<>();
    public static ArrayList<ThemeItem> videoList = new ArrayList<>();
    public ThemeAdapter themeAdapter;
    /**
     * Asset paths split on "/"; only the last part, the file name, is used.
     */
    public String[] videoPathParts;
    public String[] thumbPathParts;
    public ImageView img_back;
    public ImageView done1;
    /**
     * Asset names, each prefixed with its folder name by loadThemeAssets.
     */
    public String[] videoAssets;
    public String[] thumbAssets;
    public String[] videoThumbAssets;
    /**
     * musicPath is the local copy of the theme's video asset. videoPath is the local copy of its
     * videothumb asset, which the VideoView plays. Both are sent to PreviewActivity.
     */
    public String musicPath;
    public String videoPath;
    public VideoView videoView;
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * playVideoUri gives it each played file as its data source; it is released in onDestroy.
     */
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Null until showLoading runs; the ad listeners check it before dismissing.
     */
    public ProgressDialog progressDialog = null;

    public class ErrorToastListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and calls no completion listener.
            Toast.makeText(ThemeActivity.this.getApplicationContext(), "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    public class NoopTask extends AsyncTask<String, Void, String> {
        public NoopTask(ThemeActivity activity, ThemeActivity owner, View.OnClickListener listener) {
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Copies the asset at params[0] (a path inside assets) to the file at params[1]. A failed copy
     * leaves no file. If the file then exists and is still the chosen theme's, it becomes
     * musicPath.
     */
    public class CopyVideoTask extends AsyncTask<String, Void, Boolean> {
        public OutputStream outputStream = null;
        /**
         * Set only once the output file has opened; if the asset or the file fails to open it
         * stays empty, matches no path prepareVideo builds, and onPostExecute does nothing.
         */
        public String outputPath = "";

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean returnValue;
            try {
                InputStream inputStream = ThemeActivity.this.getAssets().open(params[0]);
                this.outputStream = new FileOutputStream(params[1]);
                this.outputPath = params[1];
                ThemeActivity.this.copyStream(inputStream, this.outputStream);
                inputStream.close();
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
                returnValue = true;
            } catch (Exception th) {
                new File(params[1]).delete();
                returnValue = false;
            }
            return returnValue;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Tests for the file rather than the returned flag, so any file already at the path
            // counts. A copy for a theme chosen earlier is ignored.
            if (new File(this.outputPath).exists() && this.outputPath.equals(ThemeActivity.localVideoPath)) {
                ThemeActivity.this.setMusicPath(ThemeActivity.position, this.outputPath);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Performs the same copy as CopyVideoTask, for the videothumb asset; a result that is still
     * the current localThumbPath is handed to scheduleVideoPlay.
     */
    public class CopyThumbTask extends AsyncTask<String, Void, Boolean> {
        public OutputStream outputStream = null;
        public String outputPath = "";

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean returnValue;
            try {
                InputStream inputStream = ThemeActivity.this.getAssets().open(params[0]);
                this.outputStream = new FileOutputStream(params[1]);
                this.outputPath = params[1];
                ThemeActivity.this.copyStream(inputStream, this.outputStream);
                inputStream.close();
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
                returnValue = true;
            } catch (Exception th) {
                // Removes a partly written file so prepareVideo's existence check cannot mistake
                // it for a finished copy.
                new File(params[1]).delete();
                returnValue = false;
            }
            return returnValue;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Drops a copy made for a theme chosen earlier, as in CopyVideoTask.
            if (new File(this.outputPath).exists() && this.outputPath.equals(ThemeActivity.localThumbPath)) {
                ThemeActivity.this.scheduleVideoPlay(ThemeActivity.position, this.outputPath);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loops the preview by seeking to 100 ms and starting again, the same offset used when the
     * video is prepared.
     */
    public class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ThemeActivity.this.videoView.seekTo(100);
            ThemeActivity.this.videoView.start();
        }
    }

    /**
     * Only seeks here; playback itself was requested by start() in playVideoUri.
     */
    public class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            ThemeActivity.this.videoView.seekTo(100);
        }
    }

    /**
     * After the default back handling, opens MainActivity; the exit-ad listener also ends up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        adView = findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        videoList.clear();
        thumbList.clear();
        videoThumbList.clear();
        this.videoPathParts = null;
        this.thumbPathParts = null;
        recyclerView = findViewById(R.id.rcv_view_image1);
        this.img_back = findViewById(R.id.img_back);
        this.done1 = findViewById(R.id.img_done);
        this.videoView = findViewById(R.id.videoview);
        // Creates the app folder on external storage, the parent of the copy folder prepareVideo
        // uses.
        new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)).mkdirs();
        try {
            // Exceptions from listing or pairing assets are swallowed here, so the lists may end
            // up shorter than the folders.
            loadThemeAssets();
        } catch (Exception e) {
        }
        // Prepares the first theme so a preview plays as the screen opens.
        prepareVideo(0, videoList.get(0).path, videoThumbList.get(0).path, false);
        // One row, horizontal, not reversed, so themes scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter reads the same static lists that loadThemeAssets filled.
        this.themeAdapter = new ThemeAdapter(this, videoList, videoThumbList, thumbList);
        recyclerView.setAdapter(this.themeAdapter);
        new NoopTask(this, this, null).execute();
        // Pauses the preview and shows the loading dialog; PreviewActivity starts once the ad
        // closes or fails to load.
        this.done1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.videoView.pause();
                ThemeActivity.this.showLoading();
                ThemeActivity.this.showAdThenPreview();
            }
        });
        // Same ad flow as done, but it ends in onBackPressed instead of the preview.
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeActivity.this.showLoading();
                ThemeActivity.this.showAdThenExit();
            }
        });
    }

    public void showLoading() {
        // Indeterminate dialog without a title; each call replaces the stored reference.
        this.progressDialog = ProgressDialog.show(this, "", "Loading...", true);
    }

    public void loadThemeAssets() {
        try {
            this.videoAssets = getAssets().list("video");
            this.thumbAssets = getAssets().list("thumbs");
            this.videoThumbAssets = getAssets().list("videothumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The loop bound comes from the video folder and the same index is used in thumbs and
        // videothumb, so each folder must list the same number of names in matching order. For
        // example, "1.mp4" in video becomes "video/1.mp4".
        for (int i = 0; i < this.videoAssets.length; i++) {
            this.videoAssets[i] = "video/" + this.videoAssets[i];
            this.thumbAssets[i] = "thumbs/" + this.thumbAssets[i];
            this.videoThumbAssets[i] = "videothumb/" + this.videoThumbAssets[i];
            videoList.add(new ThemeItem(this.videoAssets[i], false));
            videoThumbList.add(new ThemeItem(this.videoThumbAssets[i], false));
            thumbList.add(new ThemeItem(this.thumbAssets[i], false));
        }
    }

    /**
     * Also updates the static position, so later intents carry this theme's index.
     */
    public void setMusicPath(int position, String path) {
        this.musicPath = path;
        ThemeActivity.position = position;
    }

    // Copies the theme's asset files to local storage unless they are already there.
    public void prepareVideo(int position, String videoPath, String thumbPath, boolean flag) {
        flagBool = flag;
        // Only the file name is kept. For example, "video/1.mp4" splits into ["video", "1.mp4"],
        // giving localVideoPath ".../.downloadvideo1/1.mp4", while "videothumb/1.mp4" gives
        // "thumb_1.mp4", so same-named assets do not overwrite each other.
        this.videoPathParts = videoPath.split("/");
        this.thumbPathParts = thumbPath.split("/");
        ThemeActivity.position = position;
        // The folder persists across runs, so a theme copied once is played straight from disk
        // next time.
        File videoTempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + "/.downloadvideo1");
        videoTempFolder.mkdirs();
        localVideoPath = null;
        localThumbPath = null;
        localVideoPath = videoTempFolder.getAbsolutePath() + File.separator + this.videoPathParts[this.videoPathParts.length - 1];
        localThumbPath = videoTempFolder.getAbsolutePath() + File.separator + "thumb_" + this.thumbPathParts[this.thumbPathParts.length - 1];
        // Both copies must be there, else both are copied again.
        if (new File(localVideoPath).exists() && new File(localThumbPath).exists()) {
            // Already on disk: makes at once the same two calls the copy tasks make when they
            // finish.
            setMusicPath(ThemeActivity.position, localVideoPath);
            scheduleVideoPlay(ThemeActivity.position, localThumbPath);
            return;
        }
        // With execute, the two tasks run one after the other on AsyncTask's serial executor, so
        // the thumb copy starts after the video copy ends.
        new CopyVideoTask().execute(new String[]{videoPath, localVideoPath});
        new CopyThumbTask().execute(new String[]{thumbPath, localThumbPath});
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read each time; neither
     * stream is closed here, the callers close them.
     */
    public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] array = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(array);
            if (bytesRead != -1) {
                outputStream.write(array, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    /**
     * An exception in the retriever or the VideoView skips the remaining steps of the try, but the
     * three listeners below are still installed.
     */
    public void playVideoUri(String uri) {
        try {
            this.retriever.setDataSource(getApplication(), Uri.parse(uri));
            this.videoView.setVideoURI(Uri.parse(uri));
            this.videoView.setBackgroundResource(R.drawable.theme);
            this.videoView.start();
        } catch (Exception e) {
        }
        this.videoView.setOnPreparedListener(new SeekOnPreparedListener());
        this.videoView.setOnErrorListener(new ErrorToastListener());
        this.videoView.setOnCompletionListener(new LoopOnCompletionListener());
    }

    public void showAdThenPreview() {
        // A new interstitial is made on each click. The loading dialog is dismissed once the ad
        // has loaded or has failed to load.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                if (ThemeActivity.this.progressDialog != null) {
                    ThemeActivity.this.progressDialog.dismiss();
                }
                ThemeActivity.this.interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                // The same four extras are sent on close and on load failure. musicPath stays null
                // until a video copy has finished, and this activity stays in the back stack.
                Intent intent = new Intent(ThemeActivity.this, PreviewActivity.class);
                intent.putExtra("musicpath", ThemeActivity.this.musicPath);
                intent.putExtra("videopath", ThemeActivity.this.videoPath);
                intent.putExtra("position", ThemeActivity.position);
                intent.putExtra("flagbool", ThemeActivity.flagBool);
                ThemeActivity.this.startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (ThemeActivity.this.progressDialog != null) {
                    ThemeActivity.this.progressDialog.dismiss();
                }
                Intent intent = new Intent(ThemeActivity.this, PreviewActivity.class);
                intent.putExtra("musicpath", ThemeActivity.this.musicPath);
                intent.putExtra("videopath", ThemeActivity.this.videoPath);
                intent.putExtra("position", ThemeActivity.position);
                intent.putExtra("flagbool", ThemeActivity.flagBool);
                ThemeActivity.this.startActivity(intent);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // An exception from release is swallowed so destruction completes.
        super.onDestroy();
        try {
            this.retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, the main thread for the callers here.
     * The runnable reads videoPath when it runs, so if a second call within the second changes it,
     * both runnables play the newer file.
     */
    public void scheduleVideoPlay(int position, String path) {
        this.videoPath = path;
        ThemeActivity.position = position;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeActivity.this.playVideoUri(ThemeActivity.this.videoPath);
            }
        }, 1000L);
    }

    /**
     * Uses the same loading and ad handling as showAdThenPreview, but both endings call
     * onBackPressed, which goes to MainActivity.
     */
    public void showAdThenExit() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                if (ThemeActivity.this.progressDialog != null) {
                    ThemeActivity.this.progressDialog.dismiss();
                }
                ThemeActivity.this.interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                ThemeActivity.this.onBackPressed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (ThemeActivity.this.progressDialog != null) {
                    ThemeActivity.this.progressDialog.dismiss();
                }
                ThemeActivity.this.onBackPressed();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
}

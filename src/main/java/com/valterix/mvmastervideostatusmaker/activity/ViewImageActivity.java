/*
 * Lists the app's saved mp4 videos in a two-column grid. onCreate sets up the grid and starts
 * LoadVideosTask. The task shows a loading dialog, scans the my_video folder on a background
 * thread into the static videoPaths and videoNames lists, then reverses them and sets a
 * VideoGridAdapter over the paths. If no file qualifies, no adapter is set. Back, from the button
 * or the system, opens MainActivity and finishes this screen; onDestroy cancels the task.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.VideoGridAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valterix.mvmastervideostatusmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ViewImageActivity extends Activity {
    public static VideoGridAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Parallel lists: entry i of videoNames is the file name of entry i of videoPaths.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public static ArrayList<String> videoNames = new ArrayList<>();
    public GridLayoutManager layoutManager;
    public ImageView backButton;
    public ProgressDialog progressDialog;
    public AdView adView;
    public LoadVideosTask loadVideosTask;

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewImageActivity.this.onBackPressed();
        }
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread and refills the static lists that onPostExecute reads.
            // onDestroy cancels the task, so a recreated screen's task is the only one that
            // reverses them.
            ViewImageActivity.this.loadVideoFiles();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (ViewImageActivity.this.progressDialog != null && ViewImageActivity.this.progressDialog.isShowing()) {
                ViewImageActivity.this.progressDialog.dismiss();
            }
            // Reverses the order listFiles returned; no sort is applied.
            Collections.reverse(ViewImageActivity.videoPaths);
            Collections.reverse(ViewImageActivity.videoNames);
            // With no files, the grid is left without an adapter and shows nothing.
            if (ViewImageActivity.videoPaths.size() != 0) {
                VideoGridAdapter adapter = new VideoGridAdapter(ViewImageActivity.this, ViewImageActivity.videoPaths);
                ViewImageActivity.adapter = adapter;
                ViewImageActivity.recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public void onPreExecute() {
            ViewImageActivity.this.progressDialog = new ProgressDialog(ViewImageActivity.this);
            ViewImageActivity.this.progressDialog.setMessage("Loading...");
            ViewImageActivity.this.progressDialog.setCancelable(false);
            ViewImageActivity.this.progressDialog.setCanceledOnTouchOutside(true);
            ViewImageActivity.this.progressDialog.show();
        }
    }

    // Collects the saved mp4 files larger than 10 KB.
    public void loadVideoFiles() {
        videoPaths.clear();
        videoNames.clear();
        // Scans the my_video folder inside the app folder at the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getResources().getString(R.string.my_video));
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory.
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File videoFile = files[i];
                    // Case-sensitive match with no dot required, so "clip.MP4" is skipped.
                    if (videoFile.getName().endsWith("mp4")) {
                        // Integer division rounds down: 11,263 bytes gives 10 and is skipped,
                        // while 11,264 gives 11 and is kept, so a file needs at least 11,264
                        // bytes.
                        long sizeKb = videoFile.length() / 1024;
                        if (sizeKb > 10) {
                            videoPaths.add(videoFile.getAbsolutePath());
                            videoNames.add(videoFile.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NO_HISTORY finishes that MainActivity once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        this.adView = findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        recyclerView = findViewById(R.id.rcv_view_image);
        this.backButton = findViewById(R.id.img_back);
        // Two columns, with the default vertical orientation.
        this.layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(this.layoutManager);
        this.backButton.setOnClickListener(new BackClickListener());
        this.loadVideosTask = new LoadVideosTask();
        this.loadVideosTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) lets a running scan finish, but AsyncTask then skips onPostExecute, so no
        // dialog or adapter work touches this destroyed activity.
        this.loadVideosTask.cancel(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

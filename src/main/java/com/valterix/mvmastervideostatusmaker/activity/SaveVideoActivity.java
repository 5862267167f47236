/*
 * Plays a saved video on loop in a VideoView with a seek bar, elapsed and total time labels, and
 * two buttons that both toggle play and pause. It also shares the file through a chooser and
 * deletes it after a confirmation. onCreate reads the "videopath" extra, and preparePlayer
 * attaches the prepared, error and completion listeners. From the moment playback starts,
 * ProgressUpdater reposts itself every 50 ms on the shared handler while the view plays, and every
 * pause path removes it. The first back press shows a rating dialog, a later one opens
 * ViewImageActivity, and deleting runs a loading dialog and an interstitial before that same
 * screen.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.ads.DampedOscillationInterpolator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valterix.mvmastervideostatusmaker.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SaveVideoActivity extends Activity {

    /**
     * Back-press state: onCreate sets 1, and the first back press moves it to 2 and shows the
     * rater dialog instead of leaving. The shown code never sets it back to 1, so only the first
     * back press shows the dialog.
     */
    public int exitStage;
    public ImageView deleteButton, shareButton;
    public boolean videoReady;
    public File videoFile;
    public VideoView videoView;
    public SeekBar seekBar;
    public TextView leftTimeText, rightTimeText;
    public ImageView playPauseButton, previewButton;
    public DisplayMetrics displayMetrics;
    public int screenHeight, screenWidth;
    public String videoPath;
    /**
     * Length in milliseconds from the MediaPlayer, used as the seek bar maximum so that progress
     * values equal playback positions in milliseconds.
     */
    public int duration = 0;
    /**
     * Created with no looper argument while the activity is being constructed on the main thread,
     * so the progress runnable it posts touches views on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks cancels exactly the post that start, prepare or
     * completion queued. Posting a second instance would leave an update loop that pause could not
     * stop.
     */
    public Runnable progressRunnable = new ProgressUpdater();
    /**
     * Null until showLoading runs, which is why the ad listener checks it before dismissing.
     */
    public ProgressDialog progressDialog = null;
    public InterstitialAd interstitialAd;
    public com.google.android.gms.ads.AdView adView;

    @Override
    public void onBackPressed() {
        // While exitStage is 1, a back press only opens the rater dialog and the activity stays.
        if(exitStage==1){
        exitStage=2;
            showRaterDialog();
        }else{
        // super finishes this screen. CLEAR_TOP removes anything above an existing
        // ViewImageActivity in the task, and NO_HISTORY keeps it off the back stack once the user
        // leaves it.
        super.onBackPressed();
        Intent intent = new Intent(SaveVideoActivity.this, ViewImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }}

    /**
     * Runs once the path is prepared. It starts playback, shows the pause icon on both buttons,
     * sets the seek bar range and total-time label from the duration, and starts the 50 ms
     * progress loop.
     */
    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {

            int position = videoView.getCurrentPosition();
            videoView.seekTo(position);

            previewButton.setImageResource(R.drawable.ic_pause);
            playPauseButton.setImageResource(R.drawable.pause_bet);
            videoView.start();

            seekBar.setProgress(0);
            leftTimeText.setText("00:00");
            duration = mp.getDuration();
            seekBar.setMax(duration);

            try {

                // A formatting failure is swallowed, so the total label keeps its previous text.
                rightTimeText.setText("" + formatTime(duration));
            } catch (Exception e) {
            }
            videoReady = true;
            handler.postDelayed(progressRunnable, 50);

        }




    }

    /**
     * Reposts itself only while the view reports playing, so the loop stops by itself after a
     * pause or at the end of the video. Every restart must post it again.
     */
    public class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                seekBar.setProgress(position);
                try {
                    leftTimeText.setText("" + formatTime(position));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(progressRunnable, 50);
            }
        }
    }

    /**
     * Makes the video loop: at the end it starts playback again and resets the elapsed label and
     * seek bar to 0. It then posts the progress runnable again, because the loop stopped once
     * isPlaying went false.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            previewButton.setImageResource(R.drawable.ic_pause);
            playPauseButton.setImageResource(R.drawable.pause_bet);
            videoView.start();

            seekBar.setProgress(0);
            leftTimeText.setText("00:00");
            duration = mp.getDuration();
            seekBar.setMax(duration);

            try {

                rightTimeText.setText("" + formatTime(duration));
            } catch (Exception e) {
            }
            videoReady = true;
            handler.postDelayed(progressRunnable, 50);
        }
    }

    /**
     * Returning true marks the error as handled, so VideoView shows none of its own error dialog
     * and the completion listener is not called for this error. Only the toast appears and the
     * progress loop is cancelled.
     */
    public class ErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            videoReady = false;
            Toast.makeText(getApplicationContext(), "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
            try {
                handler.removeCallbacks(progressRunnable);
            } catch (Exception e) {
            }
            return true;
        }
    }


    /**
     * Whole minutes, then the seconds left over, both zero-padded, with milliseconds truncated.
     * For 125300 ms, minutes are 2 and seconds are 125 − 120 = 5, giving "02:05". Minutes are not
     * capped at 59, so 3723000 ms gives "62:03".
     */
    @SuppressLint("NewApi")
    public static String formatTime(long time) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }


    /**
     * Toggles playback. Both buttons' icons are switched together so they always show the same
     * state, and the progress post is removed on pause and queued again on start.
     */
    public class PreviewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    previewButton.setImageResource(R.drawable.ic_play);
                    playPauseButton.setImageResource(R.drawable.pay_bet);
                    handler.removeCallbacks(progressRunnable);
                    return;
                }
                videoView.start();
                previewButton.setImageResource(R.drawable.ic_pause);
                playPauseButton.setImageResource(R.drawable.pause_bet);
                handler.postDelayed(progressRunnable, 50);
            }
        }
    }

    /**
     * Behaves exactly like the preview button, so either control can pause or resume.
     */
    public class PlayPauseClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    previewButton.setImageResource(R.drawable.ic_play);
                    playPauseButton.setImageResource(R.drawable.pay_bet);
                    handler.removeCallbacks(progressRunnable);
                    return;
                }
                videoView.start();
                previewButton.setImageResource(R.drawable.ic_pause);
                playPauseButton.setImageResource(R.drawable.pause_bet);
                handler.postDelayed(progressRunnable, 50);
            }
        }
    }

    /**
     * Pauses playback first and then offers the file as video/mp4 through a system chooser. If the
     * file no longer exists, only a toast is shown.
     */
    public class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (videoView.isPlaying()) {
                videoView.pause();
                previewButton.setImageResource(R.drawable.ic_play);
                playPauseButton.setImageResource(R.drawable.pay_bet);
                handler.removeCallbacks(progressRunnable);
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            if (videoFile.exists()) {
                Log.e("Share Video FIle", "Exists");
                Uri photoURI;
                // From API 23 a FileProvider content URI is used, with the authority formed as
                // package name + ".provider". The file must lie under a path that provider serves,
                // or getUriForFile throws IllegalArgumentException. Older versions get a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    photoURI = FileProvider.getUriForFile(SaveVideoActivity.this.getApplicationContext(), getApplicationContext().getPackageName()
                            + ".provider", videoFile);
                } else {
                    photoURI = Uri.fromFile(videoFile);
                }

                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoURI);

                startActivity(Intent.createChooser(sharingIntent, "Share video using"));
            } else {
                Toast.makeText(SaveVideoActivity.this, "File Does Not Exist!!", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Seeks only on user drags. ProgressUpdater's setProgress calls also arrive here with fromUser
     * false, and the check stops those from seeking the video to where it already is.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (fromUser) {
                videoView.seekTo(progress);
                try {
                    leftTimeText.setText("" + formatTime(progress));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    /**
     * Shows five star images that all start filled. Tapping star n fills stars 1 to n, empties the
     * rest, bounces the tapped star, sets its caption and records n. OK closes the dialog and
     * calls onBackPressed, which leaves because exitStage is already 2. Cancel only closes it, so
     * the next back press leaves.
     */
    public void showRaterDialog() {

        // A one-element array, so the anonymous listeners can write the rating while the local
        // stays effectively final.
        final int[] rating1 = {0};
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing both flags lets the dialog window take focus and interact with the input
        // method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rater_dialog);
        final ImageView im1 = dialog.findViewById(R.id.imageButton1);
        final ImageView im2 = dialog.findViewById(R.id.imageButton2);
        final ImageView im3 = dialog.findViewById(R.id.imageButton3);
        final ImageView im4 = dialog.findViewById(R.id.imageButton4);
        final ImageView im5 = dialog.findViewById(R.id.imageButton5);
        final TextView textViewRaterDescription = dialog.findViewById(R.id.textViewRaterDescription);

        im1.setImageResource(R.drawable.filled_r);
        im2.setImageResource(R.drawable.filled_r);
        im3.setImageResource(R.drawable.filled_r);
        im4.setImageResource(R.drawable.filled_r);
        im5.setImageResource(R.drawable.filled_r);


        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im1.setImageResource(R.drawable.filled_r);
                im2.setImageResource(R.drawable.empty_r);
                im3.setImageResource(R.drawable.empty_r);
                im4.setImageResource(R.drawable.empty_r);
                im5.setImageResource(R.drawable.empty_r);
                animateView(im1);
                textViewRaterDescription.setText("Need Improvement.");
                rating1[0] = 1;
            }
        });
        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im1.setImageResource(R.drawable.filled_r);
                im2.setImageResource(R.drawable.filled_r);
                im3.setImageResource(R.drawable.empty_r);
                im4.setImageResource(R.drawable.empty_r);
                im5.setImageResource(R.drawable.empty_r);
                animateView(im2);
                textViewRaterDescription.setText("Average.");
                rating1[0] = 2;
            }
        });
        im3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im1.setImageResource(R.drawable.filled_r);
                im2.setImageResource(R.drawable.filled_r);
                im3.setImageResource(R.drawable.filled_r);
                im4.setImageResource(R.drawable.empty_r);
                im5.setImageResource(R.drawable.empty_r);
                animateView(im3);
                textViewRaterDescription.setText("Recommanded.");
                rating1[0] = 3;
            }
        });
        im4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im1.setImageResource(R.drawable.filled_r);
                im2.setImageResource(R.drawable.filled_r);
                im3.setImageResource(R.drawable.filled_r);
                im4.setImageResource(R.drawable.filled_r);
                im5.setImageResource(R.drawable.empty_r);
                animateView(im4);
                textViewRaterDescription.setText("Beautiful & Great!");
                rating1[0] = 4;
            }
        });
        im5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im1.setImageResource(R.drawable.filled_r);
                im2.setImageResource(R.drawable.filled_r);
                im3.setImageResource(R.drawable.filled_r);
                im4.setImageResource(R.drawable.filled_r);
                im5.setImageResource(R.drawable.filled_r);
                animateView(im5);
                textViewRaterDescription.setText("Highly Appericiated!!");
                rating1[0] = 5;
            }
        });


        Button dialogOKButton = dialog.findViewById(R.id.hello);
        Button dialogCancelButton = dialog.findViewById(R.id.close);
        dialogOKButton.setEnabled(true);
        dialogCancelButton.setEnabled(true);
        dialogOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                onBackPressed();

            }
        });
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        dialog.show();

    }

    /**
     * Loads the bounce animation and replaces its interpolator with a
     * DampedOscillationInterpolator built from the two arguments as given, then runs it on the
     * tapped star.
     */
    public void animateView(ImageView im) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        DampedOscillationInterpolator oscillationInterpolator = new DampedOscillationInterpolator(0.2, 20);
        myAnim.setInterpolator(oscillationInterpolator);
        im.startAnimation(myAnim);

    }


    /**
     * Deletes the file, then broadcasts a scan of its now-missing path so the media store drops
     * the entry. Before API 19 a media-mounted broadcast for all external storage is sent instead.
     * If the file remains, this is said and the screen stays.
     */
    public void deleteVideo() {


        // The return value of delete is not used. The existence check right after decides whether
        // to report failure and stay on this screen.
        videoFile.delete();
        if (videoFile.exists()) {
            Toast.makeText(this, "Unable To Delete Video!!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Tell the media scanner that the file is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(videoFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // The loading dialog stays up until an ad loads or fails to load. Either way the ad
        // listener opens ViewImageActivity and then finishes this screen.
        showLoading();
        showInterstitialAd();

    }

    /**
     * A new interstitial is built and requested on every call. It is shown as soon as it loads.
     * Closing it or a load failure both move on to ViewImageActivity and finish this screen.
     */
    public void showInterstitialAd() {
        // A fresh ad object and request on every call, with no reuse of an earlier load.
        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            public void onAdLoaded() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Shown from the load callback, after the loading dialog is dismissed, so the user
                // waits behind "Loading..." until the ad is ready.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                // Started with no intent flags, unlike the back-press path, and this screen is
                // then finished.
                startActivity(new Intent(SaveVideoActivity.this, ViewImageActivity.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                startActivity(new Intent(SaveVideoActivity.this, ViewImageActivity.class));
                finish();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

        });
    }

    /**
     * Sets the path and sizes the view to the full screen width and height in pixels. VideoView
     * prepares asynchronously, so listeners attached right after setVideoPath still receive the
     * prepared callback.
     */
    public void preparePlayer() {
        videoView.setVideoPath(videoPath);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        videoView.setOnPreparedListener(new PreparedListener());
        videoView.setOnErrorListener(new ErrorListener());
        videoView.setOnCompletionListener(new CompletionListener());
    }

    /**
     * Indeterminate, untitled dialog. It is kept in the field so that the ad listener can dismiss
     * it on load or failure.
     */
    public void showLoading() {
        progressDialog= ProgressDialog.show(this, "", "Loading...", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);

        // Loads the banner once per creation of this screen.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Arms the one-time rating prompt for the first back press.
        exitStage=1;

        deleteButton = findViewById(R.id.delete_ll);
        shareButton = findViewById(R.id.share_ll);
        previewButton = findViewById(R.id.ivBtnPreview);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                open(v);
            }
        });
        videoView = findViewById(R.id.videoView);
        seekBar = findViewById(R.id.seekVideo);
        leftTimeText = findViewById(R.id.tvSeekLeft);
        rightTimeText = findViewById(R.id.tvSeekRight);
        playPauseButton = findViewById(R.id.play_pause1);


        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        videoPath = null;

        // The path must be passed as the "videopath" extra. If it is missing, the value is null
        // and new File(null) throws NullPointerException before the player is set up.
        videoPath = getIntent().getStringExtra("videopath");
        // Kept so that share and delete act on the same file the player shows.
        videoFile = new File(videoPath);
        preparePlayer();

        seekBar.setOnSeekBarChangeListener(new SeekListener());


        previewButton.setOnClickListener(new PreviewClickListener());
        playPauseButton.setOnClickListener(new PlayPauseClickListener());
        shareButton.setOnClickListener(new ShareClickListener());


    }

    /**
     * Only calls super. Playback is not paused here, and the progress loop keeps posting for as
     * long as the view reports playing.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses playback and the progress loop before asking, so the video is not running behind the
     * confirmation dialog. Only the positive button deletes the file.
     */
    public void open(final View v) {

        if (videoView.isPlaying()) {
            videoView.pause();
            previewButton.setImageResource(R.drawable.ic_play);
            playPauseButton.setImageResource(R.drawable.pay_bet);
            handler.removeCallbacks(progressRunnable);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Delete This Video");
        alert.setMessage("Are you sure you want to delete?");
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // deleteVideo leads on to ViewImageActivity, so nothing after it should touch the
                // player.
                deleteVideo();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Declining only closes the dialog. Playback stays paused until a play button is
                // pressed.
                dialog.dismiss();
            }
        });

        alert.show();

    }

}

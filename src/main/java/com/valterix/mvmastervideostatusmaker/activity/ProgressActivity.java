/*
 * Runs ffmpeg once per screen: onCreate starts the ad load, then makeVideo reads the theme video
 * and output paths from PreviewActivity's static fields and the photo from
 * CropImageActivitymain.croppedFile. execute returns at once and reports to VideoMadeListener;
 * success opens SaveVideoActivity with the output path and finishes this screen, failure only
 * shows a toast.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.ads.ProgressAdListener;
import app.ads.ProgressAdLoadedListener;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valterix.mvmastervideostatusmaker.R;

/**
 * Makes the video: the cropped photo, scaled to fit, over the centre of the theme video, with the
 * theme's sound and length. The square loader runs meanwhile.
 */
public class ProgressActivity extends NativeAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        setUpNativeAd();
        makeVideo();
    }

    /**
     * Example for a 360 x 640 theme and a 200 x 300 photo: the factor is min(360/200, 640/300) =
     * 1.8, so the photo becomes 360 x 540, each side rounded down to an even number as yuv420p
     * needs, and overlay places it at ((360-360)/2, (640-540)/2) = (0, 50). The ? in 0:a? lets a
     * theme without sound still give a video, and -y overwrites an earlier output.
     */
    public void makeVideo() {
        // In scale2ref, iw and ih are the theme's size and main_w and main_h the photo's.
        String[] command = {"-y", "-i", PreviewActivity.musicPath, "-i", CropImageActivitymain.croppedFile.getAbsolutePath(),
                "-filter_complex", "[1:v][0:v]scale2ref=w='trunc(min(iw/main_w,ih/main_h)*main_w/2)*2':h='trunc(min(iw/main_w,ih/main_h)*main_h/2)*2'[photo][theme];[theme][photo]overlay=(W-w)/2:(H-h)/2[out]",
                "-map", "[out]", "-map", "0:a?", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-movflags", "+faststart", PreviewActivity.outputVideoPath};
        PreviewActivity.ffmpeg.execute(command, new VideoMadeListener());
    }

    public class VideoMadeListener extends ExecuteBinaryResponseHandler {
        @Override
        public void onFailure(String message) {
            Toast.makeText(ProgressActivity.this, "The video could not be made.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String message) {
            Intent intent = new Intent(ProgressActivity.this, SaveVideoActivity.class);
            intent.putExtra("videopath", PreviewActivity.outputVideoPath);
            startActivity(intent);
            // Finished so back from the save screen does not return here.
            finish();
        }
    }

    @Override
    public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener newAdLoadedListener() {
        return new ProgressAdLoadedListener(this);
    }

    @Override
    public AdListener newAdListener() {
        return new ProgressAdListener(this);
    }
}

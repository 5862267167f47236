/*
 * Lets the user crop the image picked in PreviewActivity to a fixed 2:3 frame, save the crop as a
 * PNG, and move on to ProgressActivity behind an interstitial ad. onCreate loads
 * PreviewActivity.selectedMediaUri into the crop view. The yes button starts SaveImageTask, which
 * runs saveCroppedImage off the main thread. saveCroppedImage trims fully transparent edges,
 * writes the file and asks the media scanner to index it. On success the task publishes the file
 * through the static croppedFile, shows a loading dialog and loads the ad, whose listener
 * dismisses that dialog and opens ProgressActivity when the ad fails or is closed.
 */
package com.valterix.mvmastervideostatusmaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valterix.mvmastervideostatusmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivitymain extends Activity {

    public InterstitialAd interstitialAd;
    public Bitmap croppedBitmap;
    /**
     * Static so the saved file stays reachable after this activity is gone. It is set only after a
     * successful save and keeps its earlier value when saving fails.
     */
    public static File croppedFile;
    public CropImageView cropImageView;
    public AdView adView;

    public ImageView backButton, yesButton;

    public File outputFile;
    public String outputPath;
    /**
     * Loading dialog shown while the interstitial loads. The ad listener dismisses it, which is
     * why the listener checks it for null.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Returns true once the PNG is written and the scan is requested. Returns false on any
     * exception, such as a null crop or a failed write. Because the path is fixed, each save
     * replaces the previous file, and an existing one is deleted first.
     */
    public boolean saveCroppedImage() {
        outputPath = getOutputPath();
        outputFile = new File(outputPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            croppedBitmap = getCroppedBitmap();
            FileOutputStream fOut = new FileOutputStream(outputFile);
            Bitmap imageBitmap = croppedBitmap;
            int width = imageBitmap.getWidth(), height = imageBitmap
                    .getHeight();
            // Compared against the whole ARGB int, so a pixel counts as empty only when every
            // channel is 0. A transparent pixel with non-zero colour bits still counts as content.
            int transparent = 0;
            int leftBound = 0, topBound = 0, rightBound = 0, bottomBound = 0;

            // Find the bounds of the non-transparent content
            outer: for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (imageBitmap.getPixel(x, y) != transparent) {
                        leftBound = x;
                        break outer;
                    }
                }
            }
            // Scanning from the right edge inward makes the first hit the last content column. In
            // a 100-wide bitmap with content in columns 10 to 50, this checks columns 99 down to
            // 51 and stops at x = 50.
            outer: for (int x = width - 1; x >= 0; x--) {
                for (int y = 0; y < height; y++) {
                    if (imageBitmap.getPixel(x, y) != transparent) {
                        rightBound = x;
                        break outer;
                    }
                }
            }
            // Rows are scanned the same way for the vertical bounds, now with y in the outer loop
            // so that each hit settles a whole row.
            outer: for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (imageBitmap.getPixel(x, y) != transparent) {
                        topBound = y;
                        break outer;
                    }
                }
            }
            outer: for (int y = height - 1; y >= 0; y--) {
                for (int x = 0; x < width; x++) {
                    if (imageBitmap.getPixel(x, y) != transparent) {
                        bottomBound = y;
                        break outer;
                    }
                }
            }

            // The bounds are inclusive, so size is right minus left plus 1 and bottom minus top
            // plus 1. For example, content in columns 10 to 50 gives a 41-pixel-wide bitmap
            // starting at column 10. With no content at all the bounds stay 0 and give a 1 x 1
            // bitmap of the top-left pixel.
            croppedBitmap = Bitmap.createBitmap(imageBitmap, leftBound,
                    topBound, rightBound - leftBound + 1, bottomBound - topBound + 1);

            // PNG keeps the alpha channel the trim relied on. The quality value 80 is ignored for
            // this lossless format.
            croppedBitmap
                    .compress(Bitmap.CompressFormat.PNG, 80, fOut);

            fOut.flush();
            fOut.close();
            // Two requests to index the new file so it appears in gallery apps. scanFile passes
            // the path with an explicit MIME type and no completion callback.
            MediaScannerConnection.scanFile(CropImageActivitymain.this,
                    new String[]{outputFile.getAbsolutePath()},
                    new String[]{"image/png"}, null);
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(outputFile)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delegates to the crop view, so the result is the frame the user set, held at the 2:3 ratio
     * fixed in onCreate.
     */
    public Bitmap getCroppedBitmap() {
        return cropImageView.getCroppedImage();
    }

    /**
     * Makes sure a folder named after app_name exists in external storage, then returns a fixed
     * path under the folder_name directory ending in PhotoLab.png. The name never changes, so each
     * save overwrites the last.
     */
    public String getOutputPath() {
        String storagePath = String.valueOf(Environment
                .getExternalStorageDirectory());
        String appName = getResources().getString(R.string.app_name);
        File file = new File(storagePath + "/" + appName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.folder_name) + "/PhotoLab" + ".png";

    }

    /**
     * Builds a fresh interstitial on each call and starts loading it. The listener, not the
     * caller, moves on to ProgressActivity. This is called only after showProgressDialog, so there
     * is a dialog for the listener to close.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(CropImageActivitymain.this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // The dialog is dismissed here once an ad is ready to show, or below when none loads.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // With no ad the flow goes straight on. CLEAR_TOP reuses a running
                // ProgressActivity by clearing the activities above it. NO_HISTORY keeps it off
                // the back stack once the user leaves it.
                Intent intent = new Intent(CropImageActivitymain.this,
                        ProgressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);

            }

            @Override
            public void onAdClosed() {
                // Same hand-off as the failure path, reached after the user dismisses the shown
                // ad.
                Intent intent = new Intent(CropImageActivitymain.this,
                        ProgressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * Indeterminate dialog with no title. It is stored in progressDialog so the ad listener can
     * close it.
     */
    public void showProgressDialog() {
        progressDialog = ProgressDialog.show(CropImageActivitymain.this, "",
                "Loading...", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_cropimage);

        // The banner loads on its own, separate from the interstitial that follows a save.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        cropImageView = findViewById(R.id.imageviewmask);
        yesButton = findViewById(R.id.img_btn_yes);
        backButton = findViewById(R.id.img_back);

        // Reads the image chosen in PreviewActivity through its static field. On IOException this
        // is said and the crop view stays empty.
        try {
            cropImageView.setImageBitmap(MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), PreviewActivity.selectedMediaUri));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable To Load Image!!", Toast.LENGTH_SHORT).show();
        }

        cropImageView.setBackgroundResource(R.drawable.theme);
        // Locks the crop frame to 2 wide by 3 high, so a frame 400 pixels wide is 600 pixels high.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(2, 3);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new task on each tap, since an AsyncTask instance can run only once.
                new SaveImageTask().execute();
            }
        });

        backButton.setOnClickListener(new BackClickListener());
    }

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Shows a wait dialog during the save. Afterwards it either reports failure as a toast or
     * continues to the ad on success.
     */
    public class SaveImageTask extends AsyncTask<Object, Object, Object> {
        public ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CropImageActivitymain.this);
            dialog.setMessage("Please Wait..!!");
            dialog.show();
        }

        @Override
        public Object doInBackground(Object... arg0) {
            // The success flag goes to onPostExecute, which goes on only if saving worked.
            return saveCroppedImage();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            // The result is the boxed Boolean returned by saveCroppedImage, so the cast holds. On
            // failure no ad and no next screen follow.
            if (!(Boolean) result) {
                Toast.makeText(CropImageActivitymain.this, "Unable To Save Image!!", Toast.LENGTH_SHORT).show();
                return;
            }
            croppedFile = outputFile;

            // The dialog is shown first so the ad listener has one to dismiss.
            showProgressDialog();
            loadInterstitialAd();
        }
    }
}

/*
 * Shows saved videos from a list of file paths as a grid of cards, each about half the screen in
 * size, with a frame loaded from the file. Binding wires three listeners to each card. A card tap
 * starts a native ad load, whose loaded and failed callbacks both open the save-video screen for
 * that position. The share and delete buttons act on the file directly. The listeners reach back
 * into this adapter for the context, the path list and currentFile, and delete edits the path list
 * in place.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.valterix.mvmastervideostatusmaker.R;

import java.io.File;
import java.util.ArrayList;

import request.builder.BitmapRequestBuilder;
import request.builder.ImageLoader;
import request.builder.RequestManager;
import util.text.TextHelper;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Overwritten by each bind, share and delete, so it holds only the most recently touched file.
     */
    public File currentFile;
    public Context context;
    /**
     * The constructor replaces this list with the caller's own list, so removals made by the
     * delete listener also change the caller's list.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    public WindowManager windowManager;
    public Display display;
    public DisplayMetrics displayMetrics;
    public int itemWidth, itemHeight;

    public VideoGridAdapter(Context context, ArrayList<String> videoPaths)
    {
        this.context = context;
        this.videoPaths = videoPaths;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.display = this.windowManager.getDefaultDisplay();
        this.displayMetrics = new DisplayMetrics();
        this.display.getMetrics(this.displayMetrics);
        // Items are half the screen wide and half the screen tall minus 160 px, so a 1080 × 1920
        // display gives 540 × 800 px cards.
        this.itemWidth = this.displayMetrics.widthPixels/2;
        this.itemHeight = this.displayMetrics.heightPixels/2 - 160;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_image, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
        // Binding overwrites currentFile for every row it draws.
        this.currentFile = new File(this.videoPaths.get(position));
        Uri thumbnail = Uri.parse(TextHelper.wrapStringBuilder("file://").append(this.videoPaths.get(position)).toString());
        // The thumbnail, the play-thumbnail overlay and the item layout all get the same centred
        // size, but each view receives its own params object.
        RelativeLayout.LayoutParams thumbLayParam = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        thumbLayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoViewHolder.thumbnail.setLayoutParams(thumbLayParam);
        RelativeLayout.LayoutParams thumbLayParam1 = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        thumbLayParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoViewHolder.playThumbnail.setLayoutParams(thumbLayParam1);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoViewHolder.itemLayout.setLayoutParams(layoutParam);

        RequestManager requestManager = ImageLoader.with(this.context);
        String thumbnailPath = thumbnail.toString();
        BitmapRequestBuilder requestBuilder = requestManager.asBitmap();
        // The string form of the file URI is the model, and Color.BLUE is passed as the
        // placeholder. The cast is needed because placeholder() does not return a
        // BitmapRequestBuilder statically.
        requestBuilder.model = thumbnailPath;
        requestBuilder.isModelSet = true;
        ((BitmapRequestBuilder) requestBuilder.placeholder(Color.BLUE)).into(videoViewHolder.thumbnail);
        // A new AdLoader is built on every bind and tied to this position. Both its loaded and
        // failed callbacks start SaveVideoActivity with this row's path.
        AdLoader adLoader = new AdLoader.Builder(this.context, "YOUR_AD_UNIT_ID").forUnifiedNativeAd(new SaveVideoAdLoadedListener(this, position)).withAdListener(new SaveVideoAdListener(this, position)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        videoViewHolder.itemView.setOnClickListener(new AdLoaderClickListener(this, adLoader));
        // Share and delete also capture the bind position. Delete uses it to remove the path and
        // notify the adapter, and the range refresh there rebinds the later rows with updated
        // positions.
        videoViewHolder.shareButton.setOnClickListener(new ShareVideoClickListener(this, position));
        videoViewHolder.deleteButton.setOnClickListener(new DeleteVideoClickListener(this, position));
    }

    /**
     * The count follows the live path list, so it drops as soon as the delete listener removes an
     * entry.
     */
    @Override
    public int getItemCount() { return this.videoPaths.size(); }

    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail, shareButton,deleteButton, playIcon,playThumbnail;
        public RelativeLayout itemLayout;

        public VideoViewHolder(View itemView)
        {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.rl_imagethumb);
            this.thumbnail = itemView.findViewById(R.id.ivVideoThumb);
            this.shareButton = itemView.findViewById(R.id.ivBtnshare);
            this.deleteButton = itemView.findViewById(R.id.ivBtnDelete);
            this.playIcon = itemView.findViewById(R.id.play_view);
            this.playThumbnail = itemView.findViewById(R.id.imageViewPlayThumb);

            // The share and delete buttons are scaled from 75 px on a 1080 × 1920 reference
            // screen, with width and height scaled separately, which gives 50 × 50 px on a 720 ×
            // 1280 screen. Share gets a 5 px right margin and delete a 5 px left margin.
            RelativeLayout.LayoutParams shareParam = new RelativeLayout.LayoutParams(75 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().widthPixels / 1080, 75 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().heightPixels / 1920);
            shareParam.setMargins(0, 0, 5, 0);
            shareParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.shareButton.setLayoutParams(shareParam);

            RelativeLayout.LayoutParams deleteParam = new RelativeLayout.LayoutParams(75 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().widthPixels / 1080, 75 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().heightPixels / 1920);
            deleteParam.setMargins(5, 0, 0, 0);
            deleteParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.deleteButton.setLayoutParams(deleteParam);

            // The play icon uses the same scaling from 125 px, so it is about 83 × 83 px on a 720
            // × 1280 screen.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(125 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().widthPixels / 1080, 125 * VideoGridAdapter.this.context.getResources().getDisplayMetrics().heightPixels / 1920);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.playIcon.setLayoutParams(layoutParam);
        }
    }
}

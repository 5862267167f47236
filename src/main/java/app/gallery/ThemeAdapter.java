/*
 * Binds a grid of theme cards, each with a thumbnail loaded from the app's assets, and highlights
 * one selected card. Three parallel lists are supplied. The themes list sets the item count,
 * themePaths gives each thumbnail's asset path, and thumbnails supplies the paths the click
 * listeners pass on. A click on a thumbnail or play icon sets selectedPosition and redraws every
 * card, so only the card at that index gets the highlighted background.
 */
package app.gallery;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valterix.mvmastervideostatusmaker.R;

import app.model.ThemeItem;
import request.builder.BitmapRequestBuilder;
import request.builder.ImageLoader;
import request.builder.RequestManager;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public ArrayList<ThemeItem> themes,thumbnails,themePaths;
    public WindowManager windowManager;
    public Display display;
    public DisplayMetrics displayMetrics;
    /**
     * selectedPosition starts at 0, so the first card is highlighted before any click.
     */
    public int itemWidth,itemHeight,selectedPosition=0;

    public ThemeAdapter(Context context, ArrayList<ThemeItem> themes, ArrayList<ThemeItem> thumbnails, ArrayList<ThemeItem> themePaths)
    {
        this.context = context;
        this.themes = themes;
        this.thumbnails = thumbnails;
        this.themePaths = themePaths;
        // Display metrics are read once here, so card sizes stay fixed for this adapter's
        // lifetime.
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        this.displayMetrics = new DisplayMetrics();
        this.display.getMetrics(this.displayMetrics);
        // Card size comes from the full display. A 1080 × 1920 screen gives 1080/3 − 30 = 330 px
        // wide and 1920/3 = 640 px tall, with integer division dropping remainders.
        this.itemWidth = this.displayMetrics.widthPixels/3 - 30;
        this.itemHeight = this.displayMetrics.heightPixels/3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder)holder;
        try
        {
            // set thumbnail size
            themeViewHolder.itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight));
            // The thumbnail gets a fresh params object of the card's size, centred with a 3 px
            // margin on each side.
            RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
            layoutParam1.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParam1.setMargins(3, 3, 3, 3);
            themeViewHolder.thumbnail.setLayoutParams(layoutParam1);
            String thumbPath = this.themePaths.get(position).path.toString();
            // Every card shows the play icon and hides the download icon; nothing here varies this
            // by theme.
            themeViewHolder.playIcon.setVisibility(View.VISIBLE);
            themeViewHolder.downloadIcon.setVisibility(View.GONE);
            RequestManager requestManager = ImageLoader.with(context);
            Uri imageUri = Uri.parse("file:///android_asset/" + thumbPath);
            BitmapRequestBuilder requestBuilder = requestManager.asBitmap();
            // The request's model and its isModelSet flag are written directly before into() is
            // called with the thumbnail view.
            requestBuilder.model = imageUri;
            requestBuilder.isModelSet = true;
            requestBuilder.into(themeViewHolder.thumbnail);
            // Both listeners capture this bind position, and the thumbnail and the play icon
            // trigger the same selection and prepareVideo call.
            themeViewHolder.thumbnail.setOnClickListener(new ThemeThumbClickListener(this, position));
            themeViewHolder.playIcon.setOnClickListener(new ThemeOptionClickListener(this, position));
            // Tints the loading spinner with the circleborder colour; SRC_IN keeps the drawable's
            // shape and replaces its colour.
            themeViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(R.color.circleborder), PorterDuff.Mode.SRC_IN);
            if (this.selectedPosition == position)
                themeViewHolder.itemLayout.setBackgroundResource(R.drawable.roundedcorner);
            else
                themeViewHolder.itemLayout.setBackgroundResource(R.drawable.theme_bg);
        }
        catch (Exception ex) {}
    }

    /**
     * Only themes sets the count, so themePaths and thumbnails are read at the same indices and
     * need at least as many entries.
     */
    @Override
    public int getItemCount() { return this.themes.size(); }

    public class ThemeViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail, playIcon, downloadIcon;
        public RelativeLayout itemLayout;
        public ProgressBar progressBar;

        public ThemeViewHolder(View itemView)
        {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.rl_imagethumb1);
            this.thumbnail = itemView.findViewById(R.id.ivVideoThumb1);
            this.playIcon = itemView.findViewById(R.id.play_view1);
            this.downloadIcon = itemView.findViewById(R.id.dwIV);
            this.progressBar = itemView.findViewById(R.id.circularProgress);
            // The play icon is scaled from 125 px on a 1080 × 1920 reference screen, with width
            // and height scaled separately. On a 720 × 1280 screen it becomes 125·720/1080 = 83 by
            // 125·1280/1920 = 83 px. Multiplying before dividing keeps integer precision.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(125 * ThemeAdapter.this.context.getResources().getDisplayMetrics().widthPixels / 1080, 125 * ThemeAdapter.this.context.getResources().getDisplayMetrics().heightPixels / 1920);
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.playIcon.setLayoutParams(layoutParam);
        }
    }
}

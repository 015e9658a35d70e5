/*
 * Lists saved videos from a list the caller supplies, showing thumbnail, title, formatted duration
 * and date. Tapping a row records its position and opens the share screen with that video's path.
 * The row's more area opens a popup menu whose delete and share actions work on the same list,
 * using the bound position.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellador.famousplacephotomaker.Activities.VideoShareClass;
import com.ellador.famousplacephotomaker.R;

import model.VideoItem;
import utils.FileUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    Context context;
    /**
     * Held by reference, not copied, so deletions made through the menu also change the caller's
     * list.
     */
    ArrayList<VideoItem> videos;
    /**
     * Set on each row tap just before openShareScreen reads it.
     */
    protected int selectedPosition;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout moreContainer;
        private ImageView thumbnail;

        private TextView titleView;
        private TextView durationView;
        private TextView dateView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.list_item_video_thumb);
            this.icon = (ImageView) itemView.findViewById(R.id.imgg);
            this.durationView = (TextView) itemView.findViewById(R.id.list_item_video_duration);
            this.titleView = (TextView) itemView.findViewById(R.id.list_item_video_title);
            this.dateView = (TextView) itemView.findViewById(R.id.list_item_video_date);
            this.moreContainer = (LinearLayout) itemView.findViewById(R.id.linMore);
        }
    }

    public VideoListAdapter(Context context, ArrayList<VideoItem> arrayList) {
        this.videos = arrayList;
        this.context = context;
    }

    private void openShareScreen() {
        Intent intent = new Intent(this.context, VideoShareClass.class);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP removes any activities above an existing share screen in the task, so that
        // screen is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the file path under the standard EXTRA_TEXT key.
        intent.putExtra("android.intent.extra.TEXT", this.videos.get(this.selectedPosition).path);
        this.context.startActivity(intent);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_published_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.durationView.setText(FileUtils.formatDuration(this.videos.get(position).duration));
        // Glide loads a still image from the video file path to use as the thumbnail.
        Glide.with(this.context).load(this.videos.get(position).path).into(holder.thumbnail);
        holder.titleView.setText(this.videos.get(position).title);
        // Uses the device locale's default date style for dateTaken.
        holder.dateView.setText(DateFormat.getDateInstance().format(this.videos.get(position).dateTaken));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoListAdapter.this.selectedPosition = position;
                VideoListAdapter.this.openShareScreen();
            }
        });
        // The menu listener keeps this position; the row gets a fresh one when it is rebound, as
        // the range change in DeleteConfirmListener causes.
        holder.moreContainer.setOnClickListener(new VideoMenuClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}

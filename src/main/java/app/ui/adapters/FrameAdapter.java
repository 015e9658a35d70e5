/*
 * Shows a fixed set of frame drawables and ticks the one the output activity reports as selected.
 * Clicking another frame updates the activity's selection and rebinds the old and new rows. It
 * then writes that frame into the shared frame file as a PNG scaled to the application's video
 * width and height. Clicking the frame that is already selected does nothing.
 */
package app.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellador.famousplacephotomaker.Activities.MainOutPutClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import imaging.BitmapUtils;
import utils.FileUtils;

import java.io.FileOutputStream;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    MainOutPutClass activity;
    private LayoutInflater inflater;
    
    /**
     * Drawable ids in display order; the row count is this array's length, 23.
     */
    private int[] frameResources = new int[]{R.drawable.love_v_frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22};

    /**
     * Row of the last frame clicked here, used only to rebind that row when the selection moves;
     * it starts at 0.
     */
    int selectedPosition = 0;

    public FrameAdapter(MainOutPutClass mainOutPutClass) {
        this.activity = mainOutPutClass;
        this.inflater = LayoutInflater.from(mainOutPutClass);
        Glide.with(mainOutPutClass);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(this.inflater.inflate(R.layout.frame_movie, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.frameResources.length;
    }

    public int getFrame(int position) {
        return this.frameResources[position];
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        final int frame = getFrame(position);
        // FIT_XY stretches each frame to the thumbnail's bounds and does not keep its aspect
        // ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imageView.setImageResource(frame);
        // Compares drawable ids, so the tick follows the activity's selection and not
        // selectedPosition.
        if (frame == this.activity.getSelectedFrame()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (frame != FrameAdapter.this.activity.getSelectedFrame()) {
                    FrameAdapter.this.activity.setSelectedFrame(frame);
                    // The old row is rebound before selectedPosition is overwritten; reversing
                    // these steps would lose the row that needs clearing.
                    FrameAdapter.this.notifyItemChanged(FrameAdapter.this.selectedPosition);
                    FrameAdapter.this.notifyItemChanged(position);
                    FrameAdapter.this.selectedPosition = position;
                    // The old frame file is deleted before writing, so if decoding or writing
                    // fails below, no frame file remains and the video makes it from the frame id.
                    FileUtils.deleteFile(FileUtils.frameFile);
                    // write the chosen frame, scaled to the video size, to the frame file
                    try {
                        Bitmap scaledFrame = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(FrameAdapter.this.activity.getResources(), frame), MyGlobalApplication.videoWidth, MyGlobalApplication.videoHeight);
                        FileOutputStream fos = new FileOutputStream(FileUtils.frameFile);
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        scaledFrame.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // Frees the scaled bitmap's pixels once they are on disk, since a full
                        // video-size frame is large.
                        scaledFrame.recycle();
                        System.gc();
                    } catch (Exception e) {
                        // Removes any partly written file so a failed write leaves no frame file.
                        FileUtils.deleteFile(FileUtils.frameFile);
                    }
                }
            }
        });
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private ImageView imageView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            this.imageView = (ImageView) itemView.findViewById(R.id.ivThumb);
        }
    }
}

/*
 * Shows the images in the shared selection list as square tiles a quarter of the screen wide, each
 * with a remove icon. In the activity's edit mode the icon is hidden once three or fewer images
 * remain, and each removal lowers the application's minPosition to the first affected position. A
 * removal goes through the application object using the holder's live position, then notifies the
 * listener and refreshes every tile. moveItem reorders the same shared list in place.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.Activities.ImagePickerClass;
import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.SelectedPhotoViewHolder> {
    ImagePickerClass activity;
    private MyGlobalApplication app;
    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private OnItemClickListener<Object> itemClickListener;
    /**
     * When true, every position is treated as a normal tile and no slot is hidden.
     */
    public boolean showPlaceholder = false;

    public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        FrameLayout container;
        View rootView;
        private ImageView removeIcon;

        public SelectedPhotoViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.imageView = (ImageView) view.findViewById(R.id.ivThumb);
            this.removeIcon = (ImageView) view.findViewById(R.id.ivRemove);
            this.container = (FrameLayout) view.findViewById(R.id.rlMainContainer);
        }
    }

    public SelectedPhotoAdapter(ImagePickerClass imagePickerClass) {
        this.activity = imagePickerClass;
        this.app = MyGlobalApplication.getInstance();
        this.inflater = LayoutInflater.from(imagePickerClass);
        this.imageLoader = Glide.with(imagePickerClass);
    }

    private boolean isBelowMinimum() {
        // Example: in edit mode with 3 images this is true and the remove icons are hidden, while
        // with 4 it is false. Outside edit mode it is always false.
        return this.app.getSelectedImages().size() <= 3 && this.activity.editMode;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public MediaItem getPhoto(int position) {
        ArrayList<MediaItem> selected = this.app.getSelectedImages();
        // A position past the end yields a new empty MediaItem instead of throwing.
        return selected.size() <= position ? new MediaItem() : selected.get(position);
    }

    // type 1 is an empty slot past the selected images
    @Override
    public int getItemViewType(int position) {
        return (this.showPlaceholder || position < this.app.getSelectedImages().size()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(SelectedPhotoViewHolder holder, final int position) {
        // Empty slots are hidden but keep their space, since an INVISIBLE view still takes part in
        // layout.
        if (getItemViewType(position) == 1) {
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        // The tile side is a quarter of the screen width; for example, 1080 pixels gives 270.
        holder.container.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth(this.activity) / 4, getScreenWidth(this.activity) / 4));
        holder.container.setPadding(3, 3, 3, 3);
        holder.rootView.setVisibility(View.VISIBLE);
        final MediaItem photo = getPhoto(position);
        this.imageLoader.load(photo.imagePath).into(holder.imageView);
        if (isBelowMinimum()) {
            holder.removeIcon.setVisibility(View.GONE);
        } else {
            holder.removeIcon.setVisibility(View.VISIBLE);
        }
        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SelectedPhotoAdapter.this.activity.editMode) {
                    // Keeps the lowest affected position, one before the removed index but never
                    // below 0, for example 0 gives 0 and 4 gives 3.
                    SelectedPhotoAdapter.this.app.minPosition = Math.min(SelectedPhotoAdapter.this.app.minPosition, Math.max(0, holder.getAdapterPosition() - 1));
                }
                // Removes by the holder's current position, which follows moveItem's moves
                // without a rebind.
                SelectedPhotoAdapter.this.app.removeSelectedImage(holder.getAdapterPosition());
                if (SelectedPhotoAdapter.this.itemClickListener != null) {
                    SelectedPhotoAdapter.this.itemClickListener.onItemClick(v, photo);
                }
                // Checked after the removal, so the message appears when this removal brought an
                // edit-mode selection down to three or fewer.
                if (SelectedPhotoAdapter.this.isBelowMinimum()) {
                    Toast.makeText(SelectedPhotoAdapter.this.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
                }
                // A full refresh is needed because a removal shifts the later tiles and may change
                // the remove icon on all of them.
                SelectedPhotoAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public SelectedPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.grid_selected_item, parent, false);
        SelectedPhotoViewHolder viewHolder = new SelectedPhotoViewHolder(itemView);
        // viewType is not a position, so this checks whether position 1 is an empty slot.
        if (getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Synchronized so that two moves do not interleave on the shared list; Collections.swap
     * exchanges the two entries, which matches the notified move when the positions are adjacent.
     */
    public synchronized void moveItem(int oldPos, int newPos) {
        Collections.swap(this.app.getSelectedImages(), oldPos, newPos);
        notifyItemMoved(oldPos, newPos);
    }

    @Override
    public int getItemCount() {
        return this.app.getSelectedImages().size();
    }
}

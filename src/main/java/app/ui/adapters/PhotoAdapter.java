/*
 * Shows a grid of the images in the album currently selected in the shared application state, each
 * with a badge for how many times it has been picked. Size and items are read from the application
 * on every call, so a full refresh after the selected album changes shows the new album. Clicking
 * a loaded image adds it to the shared selection, rebinds that row so its badge updates, and
 * passes the image to the listener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import model.MediaItem;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private MyGlobalApplication app = MyGlobalApplication.getInstance();
    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private OnItemClickListener<Object> itemClickListener;

    public PhotoAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Glide.with(context);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            this.titleView = (TextView) itemView.findViewById(R.id.textView1);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this.inflater.inflate(R.layout.items_by_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        final MediaItem mediaItem = getItem(position);
        holder.titleView.setSelected(true);
        // A count of zero leaves an empty, hidden badge; other counts are padded to two digits, so
        // 3 shows as 03 and 12 as 12.
        holder.titleView.setText(mediaItem.selectedCount == 0 ? "" : String.format("%02d", mediaItem.selectedCount));
        this.imageLoader.load(mediaItem.imagePath).into(holder.imageView);
        if (mediaItem.selectedCount == 0) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty ImageView means the image never loaded, so the click only shows a
                // message and selects nothing.
                if (holder.imageView.getDrawable() == null) {
                    // Uses the application object as context, so the toast can show without an
                    // activity.
                    Toast.makeText(PhotoAdapter.this.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                    return;
                }
                PhotoAdapter.this.app.addSelectedImage(mediaItem);
                // Rebinds only this row so its badge reflects any change to the item's count.
                PhotoAdapter.this.notifyItemChanged(position);
                if (PhotoAdapter.this.itemClickListener != null) {
                    PhotoAdapter.this.itemClickListener.onItemClick(v, mediaItem);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.app.getAlbumImages(this.app.getSelectedAlbum()).size();
    }

    public MediaItem getItem(int position) {
        return this.app.getAlbumImages(this.app.getSelectedAlbum()).get(position);
    }
}

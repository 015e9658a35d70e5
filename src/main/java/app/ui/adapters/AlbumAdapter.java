/*
 * Lists photo albums from the shared application state as round thumbnails and keeps one selected
 * album there. The constructor takes a one-time snapshot of the album names, sorts it, and selects
 * the first name. Each row shows its album's first image, with a thick green border and a ticked
 * box when it matches the selected album. A thumbnail click stores the new selection in the
 * application object, passes that album's first image to the registered listener, and rebinds
 * every row so the old and new highlights both update.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private LayoutInflater inflater;
    private OnItemClickListener<Object> itemClickListener;
    private MyGlobalApplication app = MyGlobalApplication.getInstance();
    /**
     * Snapshot of the album keys taken when the adapter is built; albums added to the application
     * later do not appear until a new adapter is created.
     */
    private ArrayList<String> albumNames = new ArrayList<>(this.app.getAllAlbums().keySet());

    RequestManager imageLoader;

    public AlbumAdapter(Context context) {
        this.imageLoader = Glide.with(context);
        // Sorts ignoring case, so names such as beach, Album, camera come out as Album, beach,
        // camera.
        Collections.sort(this.albumNames, new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        // Selects the first name in sorted order, or none when there are no albums at all.
        this.app.setSelectedAlbum(this.albumNames.isEmpty() ? null : this.albumNames.get(0));
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this.inflater.inflate(R.layout.items, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        final String albumName = getItem(position);
        // Assumes every listed album holds at least one image; the first one supplies both the row
        // title and the thumbnail.
        final MediaItem mediaItem = this.app.getAlbumImages(albumName).get(0);
        holder.title.setSelected(true);
        holder.title.setText(mediaItem.folderName);
        imageLoader.load(mediaItem.imagePath).into(holder.thumbnail);
        if (albumName.equals(this.app.getSelectedAlbum())) {
            holder.thumbnail.setBorderColor(Color.GREEN);
            holder.thumbnail.setBorderWidth(6);
        } else {
            holder.thumbnail.setBorderColor(Color.RED);
            holder.thumbnail.setBorderWidth(1);
        }
        if (albumName.equals(this.app.getSelectedAlbum())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumAdapter.this.app.setSelectedAlbum(albumName);
                if (AlbumAdapter.this.itemClickListener != null) {
                    AlbumAdapter.this.itemClickListener.onItemClick(v, mediaItem);
                }
                // Rebinds all rows rather than two, because the position of the previously
                // selected row is not kept.
                AlbumAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.albumNames.size();
    }

    public String getItem(int position) {
        return this.albumNames.get(position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        CircleImageView thumbnail;
        TextView title;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
            this.thumbnail = (CircleImageView) itemView.findViewById(R.id.imageView1);
            this.title = (TextView) itemView.findViewById(R.id.textView1);
        }
    }
}

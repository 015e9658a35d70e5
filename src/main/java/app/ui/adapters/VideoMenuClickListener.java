/*
 * Opens the exported-video popup menu for one row, anchored to the row's icon and not the tapped
 * view, and passes itself on so the menu actions can reach the adapter and the position.
 */
package app.ui.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.ellador.famousplacephotomaker.R;

class VideoMenuClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final VideoListAdapter.VideoViewHolder holder;
    final int position;

    VideoMenuClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, this.holder.icon);
        popupMenu.getMenuInflater().inflate(R.menu.home_item_exported_video_local_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new VideoMenuItemListener(this));
        popupMenu.show();
    }
}

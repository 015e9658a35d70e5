/*
 * Handles the exported-video popup menu for one row: delete asks for confirmation before
 * DeleteConfirmListener removes the video, and share sends the file to another app.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.ellador.famousplacephotomaker.R;

import java.io.File;

public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final VideoMenuClickListener menuListener;

    VideoMenuItemListener(VideoMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.menuListener.adapter.context, R.style.Theme_MovieMaker_AlertDialog);
            builder.setTitle("Delete Video !");
            builder.setMessage("Are you sure to delete " + this.menuListener.adapter.videos.get(this.menuListener.position).title + " ?");
            builder.setPositiveButton("Delete", new DeleteConfirmListener(this));
            // Cancel has no listener, so it only closes the dialog and nothing is removed.
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } else if (itemId == R.id.action_share_native) {
            shareVideo(this.menuListener.adapter.context, new File(this.menuListener.adapter.videos.get(this.menuListener.position).path));
        }
        // Returns true for every item, including ids that match neither branch, so the menu treats
        // each click as handled.
        return true;
    }

    /**
     * Offers the video file to other apps through the app's FileProvider.
     */
    public static void shareVideo(Context context, File file) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        // The authority is the package name plus .provider and must match the FileProvider
        // declared for the app; getUriForFile throws IllegalArgumentException if the file lies
        // outside its configured paths.
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
    }
}

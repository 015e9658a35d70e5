/*
 * Handles the positive button of the delete dialog: it reaches the video list and row position
 * through the menu listener chain, removes that entry and deletes its file.
 */
package app.ui.adapters;

import android.content.DialogInterface;

import utils.FileUtils;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final VideoMenuItemListener itemListener;

    DeleteConfirmListener(VideoMenuItemListener videoMenuItemListener) {
        this.itemListener = videoMenuItemListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // remove returns the dropped entry, so the file path comes from the same item that leaves
        // the list.
        FileUtils.deleteFile(new File(this.itemListener.menuListener.adapter.videos.remove(this.itemListener.menuListener.position).path));
        this.itemListener.menuListener.adapter.notifyItemRemoved(this.itemListener.menuListener.position);
        // rebind the following rows so their click handlers get the shifted positions
        this.itemListener.menuListener.adapter.notifyItemRangeChanged(this.itemListener.menuListener.position, this.itemListener.menuListener.adapter.videos.size() - this.itemListener.menuListener.position);
    }
}

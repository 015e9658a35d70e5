/*
 * Callback that receives a clicked view together with the row's item.
 */
package app.ui.adapters;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T t);
}

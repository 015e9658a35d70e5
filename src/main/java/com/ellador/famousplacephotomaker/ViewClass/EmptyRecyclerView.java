/*
 * Swaps a RecyclerView with a separate empty-state view depending on whether the adapter has any
 * items. Setting an adapter registers a data observer and runs it at once, and each later full
 * change toggles visibility: the empty view shows and the list hides when the count is zero.
 */
package com.ellador.famousplacephotomaker.ViewClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Only onChanged is overridden, so item-range notifications leave visibility as it is, and
     * nothing happens while the adapter or the empty view is null.
     */
    private AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = EmptyRecyclerView.this.getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }
            }
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterObserver);
        }
        this.adapterObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }
}

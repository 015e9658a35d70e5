package com.ellador.famousplacephotomaker.ViewClass;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing between the cells of a grid: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each give half, so together they make the full spacing. Integer
        // division drops odd pixels: spacing 5 gives 2 + 2.
        outRect.set(this.spacing / 2, this.spacing / 2, this.spacing / 2, this.spacing / 2);
    }
}

/*
 * Adds a margin of space pixels to the left, right and bottom of every item, and to the top of the
 * first row only. The column count is read from a grid or staggered-grid layout manager.
 */
package com.galnonor.farmparadise.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gap of space px around the cards of a (staggered) grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spans = lm instanceof StaggeredGridLayoutManager ? ((StaggeredGridLayoutManager) lm).getSpanCount()
                : lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // Positions below the span count form the first row, for example 0 and 1 in a two-column
        // grid. Any other layout manager counts as one column, and a view with no adapter position
        // (-1) gets no top margin.
        if (position >= 0 && position < spans) {
            outRect.top = space;
        }
    }
}

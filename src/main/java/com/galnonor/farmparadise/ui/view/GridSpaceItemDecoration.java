/*
 * Sets per-item offsets for a grid so that columns are separated by columnSpacing and rows by
 * rowSpacing, with no margin at the left and right edges or above the first row. Column and row
 * come from the adapter position. When a GridLayoutManager is attached, its span lookup supplies
 * them instead, so items that span several columns still land in the right cell.
 */
package com.galnonor.farmparadise.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid gaps: columnSpacing px between columns (outer edges flush), rowSpacing px between rows.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spanCount;
    protected final int rowSpacing;
    protected final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that are being removed or are not yet bound have no adapter position, so they keep
        // zero offsets.
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        int row = position / spanCount;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each item gives up columnSpacing*(spanCount-1)/spanCount in total, so every cell keeps
        // the same width. Example with spanCount 3 and columnSpacing 30: column 0 gets 0 left and
        // 20 right, column 1 gets 10/10, and column 2 gets 20/0. Each adjoining pair sums to 30.
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        if (row > 0) outRect.top = rowSpacing;
    }
}

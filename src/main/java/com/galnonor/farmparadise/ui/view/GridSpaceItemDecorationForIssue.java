package com.galnonor.farmparadise.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Feed grid where full-width rows (header, text, menu) alternate with image tiles of span 1: only
 * the tiles get column gaps and rowSpacing below them.
 */
public class GridSpaceItemDecorationForIssue extends GridSpaceItemDecoration {

    public GridSpaceItemDecorationForIssue(int spanCount, int rowSpacing, int columnSpacing) {
        super(spanCount, rowSpacing, columnSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) return;
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() >= spanCount || lp.getSpanIndex() < 0) return;
        int column = lp.getSpanIndex();
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        outRect.bottom = rowSpacing;
    }
}

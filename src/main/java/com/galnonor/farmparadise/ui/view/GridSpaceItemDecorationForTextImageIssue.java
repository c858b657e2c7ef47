package com.galnonor.farmparadise.ui.view;

/**
 * Grid gaps of the text-and-image publish screen (image tiles and add tiles in one grid).
 */
public class GridSpaceItemDecorationForTextImageIssue extends GridSpaceItemDecoration {

    public GridSpaceItemDecorationForTextImageIssue(int spanCount, int rowSpacing, int columnSpacing) {
        super(spanCount, rowSpacing, columnSpacing);
    }
}

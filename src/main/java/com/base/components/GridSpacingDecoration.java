/*
 * Adds fixed pixel gaps around RecyclerView items, setting each side from the edge flag and the
 * item's adapter position.
 */
package com.base.components;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Each item gets bottom spacing; side spacing only with includeEdge; top spacing only where
 * parent.getChildAdapterPosition(view) returns 0.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean includeEdge;
    private int spacing;

    public GridSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (includeEdge) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
        outRect.bottom = spacing;
        // Only adapter position 0 matches, so in a multi-column grid the rest of the first row
        // gets no top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}

/*
 * Adds vertical gaps only at the two ends of a RecyclerView list, and sets the side offsets of
 * every item to zero.
 */
package com.base.components;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean includeEdge;
    private int spacing;

    public LinearSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    // Adds spacing above the first item and below the last one only.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        // The last position is item count minus one, e.g. 5 items gives position 4. With a single
        // item, position 0 gets both the top and the bottom gap.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}

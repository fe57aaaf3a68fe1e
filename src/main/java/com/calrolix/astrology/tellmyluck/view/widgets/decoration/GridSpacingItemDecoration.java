/*
 * Computes per-item insets so a RecyclerView grid gets even gaps, either including the outer edges
 * or only between items. Positions below offset, including RecyclerView.NO_POSITION, get zero
 * insets. Every later item is placed by its column, which is position modulo spanCount.
 */
package com.calrolix.astrology.tellmyluck.view.widgets.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing class
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int offset;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int offset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - offset;
        if (position >= 0) {
            // spanCount must be non-zero, or the modulo throws ArithmeticException.
            int column = position % spanCount;

            if (includeEdge) {
                // With spanCount 3 and spacing 30, the columns get left/right insets of 30/10,
                // 20/20 and 10/30, so each gap between neighbours is 10+20=30, the same as the
                // edges.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // The same numbers without edges give 0/20, 10/10 and 20/0, so inner gaps stay 30
                // and the outer sides are 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}

/*
 * Adds a fixed right margin, in px, to every RecyclerView item.
 */
package com.norlara.fresh.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space px on the right of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right edge is set, so the last item gets the gap too.
        outRect.right = mSpace;
    }
}

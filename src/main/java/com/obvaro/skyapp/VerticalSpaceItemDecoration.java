package com.obvaro.skyapp;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves verticalSpaceHeight pixels below each row; with addTopSpace the first row gets the same
 * space above it.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;
    private final boolean addTopSpace;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight, boolean addTopSpace) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.addTopSpace = addTopSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpaceHeight;
        if (addTopSpace && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpaceHeight;
        }
    }
}

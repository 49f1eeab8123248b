/*
 * Draws grid dividers. getItemOffsets reserves a strip one dp wide to the right of and below each
 * cell, and onDraw paints those strips before the cells are drawn, so the lines fill the gaps.
 */
package com.talvonex.hry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvonex.hry.utils.DensityUtil;

/**
 * A 1dp grey line right of and below each grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private ColorDrawable divider = new ColorDrawable(0xFFEEEEEE);
    private int size;

    public DividerGridItemDecoration(Context context) {
        // At density 3 this gives 3px.
        size = DensityUtil.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs one size past the right edge, so it also fills the corner
            // square where the two strips meet.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            // The right strip spans only the cell's height, because the bottom strip already
            // covers the corner.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(c);
        }
    }
}

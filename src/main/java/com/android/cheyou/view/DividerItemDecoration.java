/*
 * Reserves a gap beside each item in getItemOffsets and paints it in onDraw: to the right of each
 * item when horizontal, below it otherwise. Any orientation other than 0 is treated as vertical.
 */
package com.android.cheyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between the items of a RecyclerView. orientation 0 (horizontal list) puts it
 * at the right of each item, 1 (vertical list) below each item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Whole pixels per dp, truncated, at least 1: density 1.5 gives 1 and 3 gives 3.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, mSize, 0);
        } else {
            // Every item gets the gap, the last one included.
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == HORIZONTAL_LIST) {
                // Painted inside the offset gap just past the child's right edge.
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom();
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            }
        }
    }
}

/*
 * Lays children out in equal columns. onMeasure forces each child to exactly one cell's width and
 * the full given height, and onLayout places each child by its index modulo column.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of equal columns: each child takes one column's width and the full height, with
 * columnDivideSize pixels left between neighbouring columns (the background shows there).
 */
public class DivideLayout extends ViewGroup {
    private int column = 1;
    private int columnDivideSize = 0;

    public DivideLayout(Context context) {
        super(context);
    }

    public void setColumn(int column) {
        // Values below 1 become 1, so cellWidth never divides by zero.
        this.column = Math.max(1, column);
        requestLayout();
    }

    public void setColumnDivideSize(int size) {
        columnDivideSize = size;
        requestLayout();
    }

    private int cellWidth(int width) {
        // The gaps are taken off first. For width 300, 3 columns and a gap of 6: (300 - 12) / 3 =
        // 96. Leftover pixels from the integer division stay empty at the right.
        return (width - columnDivideSize * (column - 1)) / column;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec sizes are used whatever their mode, so an AT_MOST bound becomes the actual
        // size.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cell = cellWidth(width);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children past the column count wrap back to the left at the same top. With 2
            // columns, child 2 lands at left 0 over child 0.
            int left = (i % column) * (cell + columnDivideSize);
            child.layout(left, 0, left + cell, b - t);
        }
    }
}

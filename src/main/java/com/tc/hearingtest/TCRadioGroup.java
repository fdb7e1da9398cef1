/*
 * Radio group that places its children in a grid three cells wide. Each cell is a third of the
 * group's width and a third of its height. For example, in a 300x300 group child 4 gets column 1
 * and row 1, so it occupies (100,100) to (200,200). Children after the ninth fall below the
 * group's bottom edge.
 */
package com.tc.hearingtest;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class TCRadioGroup extends RadioGroup {
    private int columns = 3;
    private int cellWidth;
    private int cellHeight;

    public TCRadioGroup(Context context) {
        super(context);
    }

    public TCRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        cellWidth = (r - l) / columns;
        // Height is also divided by columns, so every row is a third of the height whatever the
        // child count.
        cellHeight = (b - t) / columns;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final int column = i % columns;
            final int row = i / columns;

            Point p = new Point(column * cellWidth, row * cellHeight);
            child.layout(p.x, p.y, p.x + cellWidth, p.y + cellHeight);
        }
    }

}

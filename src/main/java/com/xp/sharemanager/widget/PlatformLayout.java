package com.xp.sharemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tc.hearingtest.R;

/**
 * Lays children out in a fixed grid. The column count and vertical row spacing come from
 * resources.
 */
public class PlatformLayout extends LinearLayout {
	private int columns;
	private float spacing;
	private String tag = "PlatformLayout";

	public PlatformLayout(Context context) {
		this(context, null);
	}

	public PlatformLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlatformLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources resources = getContext().getResources();
		columns = resources.getInteger(R.integer.share_platform_columns);
		spacing = resources.getDimension(R.dimen.share_platform_spacing);
		// columns must be non-zero, because both layout passes divide by it.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCounts = getChildCount();
		int width = r - l;
		// Children form a grid; each cell is 80% as tall as it is wide
		int childWidth = width / columns;
		// Example: width 300 with 3 columns gives 100-wide cells that are 80 tall.
		int childHeight = (int) (childWidth * 0.8);
		Log.d(tag, "childWidth = " + childWidth);
		int cell = 0;
		for (int i = 0; i < childCounts; i++) {
			View view = getChildAt(i);
			// GONE children take no cell.
			if (view.getVisibility() == GONE) {
				continue;
			}
			// Visible children fill the grid row by row. With 3 columns, the fourth lands at col 1,
			// row 1, so left=100 and top=80+spacing.
			int col = cell % columns;
			int row = cell++ / columns;
			int left = col * childWidth;
			int right = left + childWidth;
			// Spacing is added only between rows. Columns sit edge to edge.
			int top = (int) (row * (childHeight + spacing));
			int bottom = top + childHeight;
			Log.d(tag, "left = " + left + ",right = " + right + ",top = " + top + ",bottom = " + bottom);
			view.layout(left, top, right, bottom);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCounts = getChildCount();
		int childWidth = MeasureSpec.getSize(widthMeasureSpec) / columns;
		int childHeight = (int) (childWidth * 0.8);
		int visible = 0;
		for (int i = 0; i < childCounts; i++) {
			View view = getChildAt(i);
			// GONE children are skipped here and in onLayout.
			if (view.getVisibility() != GONE) {
				visible++;
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = childWidth;
				params.height = childHeight;
				view.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
			}
		}
		// Example with 3 columns: 4 children give 2 rows and 3 children 1 row, with spacing between
		// rows, within what the parent allows.
		int rows = (visible + columns - 1) / columns;
		int height = (int) (rows * childHeight + Math.max(rows - 1, 0) * spacing);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec),  MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}

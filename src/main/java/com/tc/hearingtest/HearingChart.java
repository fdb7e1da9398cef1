/*
 * Custom view that draws a hearing chart. The view's size is split into a framed grid of twenty
 * rows and one column per frequency in SinWaveCache.frequencies. Level labels run 0 to 100 down
 * the left, and frequency labels run across the top. A red polyline joins the value stored for
 * each frequency. onMeasure must run before onDraw, because it sets the chart size and the frame
 * rectangle that drawing relies on.
 */
package com.tc.hearingtest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

public class HearingChart extends View {
	protected String tag;
	/**
	 * Keys are entries of SinWaveCache.frequencies, and values must be Integer, because onDraw
	 * casts each one and unboxes it.
	 */
	protected HashMap values;
	protected Rect chartRect;
	protected int chartWidth, chartHeight;

	protected float padding;
	protected float halfPadding;

	protected Paint paint;
	protected Resources resources;

	/**
	 * Values are scaled against this range, so 100 reaches the bottom of the grid and 0 sits on
	 * its top edge.
	 */
	protected float maxValue = 100f;
	protected float minValue = 0f;

	public HearingChart(Context context) {
		this(context, null);
	}

	public HearingChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HearingChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Seeds every frequency with 0, so onDraw has a value for each key before any real data is
		// set.
		values = new HashMap(SinWaveCache.frequencies.length);
		tag = this.getClass().getSimpleName();
		for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
			values.put(SinWaveCache.frequencies[i], 0);
		}
		paint = new Paint();
		padding = getResources().getDimension(R.dimen.hearingchar_padding);
		// The frame is inset by padding on the top and left and by half of it on the right and
		// bottom. The top and left margins hold the labels.
		halfPadding = padding / 2;
		resources = getResources();
		this.setDrawingCacheEnabled(true);
	}

	/**
	 * Returns the live map itself, not a copy.
	 */
	public final HashMap getValues() {
		return values;
	}

	/**
	 * Replaces the map and schedules a redraw. The new map needs an Integer for every frequency
	 * key.
	 */
	public final void setValues(HashMap values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i(tag, "onAttachedToWindow()");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(tag, "onDraw()");
		super.onDraw(canvas);
		paint.setAntiAlias(false);
		paint.setColor(resources.getColor(R.color.holo_blue_light));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(resources
				.getDimension(R.dimen.hearingchar_frame_line_width));
		canvas.drawRect(chartRect, paint);

		// Inner grid size, after taking off the unequal margins.
		float rectHeight = chartHeight - padding - halfPadding;
		float rectWidth = chartWidth - padding - halfPadding;

		// Twenty rows, so every two rows mark ten units of the 0–100 scale.
		float splitHeight = rectHeight / 20f;
		float splitWidth = rectWidth / (SinWaveCache.frequencies.length - 1);

		paint.setStrokeWidth(resources
				.getDimension(R.dimen.hearingchar_row_line_width));
		// 绘制横线
		for (int i = 1; i < 20; i++) {
			// Even rows span the full width. Odd rows draw only short ticks: a quarter column in
			// from the left, and from the last column's three-quarter point out to the right edge.
			float endX = i % 2 == 0 ? (chartWidth - halfPadding)
					: (padding + splitWidth / 4);
			if (i % 2 != 0) {
				canvas.drawLine(((padding + (SinWaveCache.frequencies.length - 2)
						* splitWidth + 3 * splitWidth / 4)),
						(padding + i * splitHeight),
						chartWidth - halfPadding, padding + i * splitHeight,
						paint);
			}
			canvas.drawLine(padding, padding + i * splitHeight, endX, padding
					+ i * splitHeight, paint);
		}
		// 绘制竖线
		for (int i = 1; i < SinWaveCache.frequencies.length - 1; i++) {
			canvas.drawLine(padding + i * splitWidth, padding,
					padding + i * splitWidth, chartHeight - halfPadding, paint);
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		int textSize = resources
				.getDimensionPixelSize(R.dimen.hearingchar_text_size);
		paint.setTextSize(textSize);
		int offset = textSize / 2;
		// Draws eleven labels, one on every second row. For i=0 the label is "0", and for i=3 it
		// is "30", made by appending a zero.
		for (int i = 0; i <= 10; i++) {
			canvas.drawText(i == 0 ? (i + "") : (i + "0"),
					padding - 5,
					padding + 2 * i * splitHeight
							+ offset, paint);
		}
		paint.setTextAlign(Align.CENTER);
		for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
			// Frequency labels sit centred above each column line, at four fifths of the top
			// padding.
			canvas.drawText(SinWaveCache.frequencies[i] + "", padding + i
					* splitWidth, 4 * padding / 5, paint);
		}
		paint.setColor(Color.RED);
		paint.setStrokeWidth(resources
				.getDimension(R.dimen.hearingchar_frame_line_width));
		float[] mTs = new float[SinWaveCache.frequencies.length];
		for (int i = 0; i < mTs.length; i++) {
			// Maps each value to a y position. With rectHeight 400, a value of 30 gives 30/100·400
			// + padding = 120 + padding, so larger values plot lower.
			mTs[i] = ((Integer) values.get(SinWaveCache.frequencies[i]))
					/ (maxValue - minValue) * rectHeight
					+ padding;
		}
		for (int i = 0; i < mTs.length - 1; i++) {
			canvas.drawLine(padding + i * splitWidth, mTs[i], padding
					+ (1 + i) * splitWidth, mTs[i + 1], paint);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i(tag, "onFinishInflate()");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i(tag, "onMeasure()");
		// The raw spec sizes are kept as the chart size, and the frame is rebuilt from them on
		// each measure pass.
		chartHeight = MeasureSpec.getSize(heightMeasureSpec);
		chartWidth = MeasureSpec.getSize(widthMeasureSpec);
		chartRect = new Rect((int) padding, (int) padding, (int) (chartWidth
				- halfPadding), (int) (chartHeight - halfPadding));
	}

}

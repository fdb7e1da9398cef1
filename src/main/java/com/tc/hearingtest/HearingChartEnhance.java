/*
 * Extends the hearing chart with three drawing modes chosen by the static ImageUtil.displayMode,
 * each fed by its own cursor loader. Mode 1 reads one result row through setValuesFromCursor. Mode
 * 2 reads up to three rows through setHistoryFromCursor. Mode 3 reads one column across
 * consecutive rows through setDateValuesFromCursor. The row data, history lists and two resource
 * dimensions are static, so every instance shares them and the last call from any instance wins.
 * onDraw redraws the grid itself rather than calling the parent's onDraw, then labels the columns
 * and plots according to the mode.
 */
package com.tc.hearingtest;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.tc.hearingtest.provider.HearingContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageUtil.displayMode selects the mode: 1 draws the current values, 2 overlays up to three past
 * tests, and 3 traces one column across consecutive rows, labelled with their dates.
 */
public class HearingChartEnhance extends HearingChart {
	/**
	 * Mode 3 column labels, one per row read, formatted as date and time joined by a space.
	 */
	private static String[] dateLabels = new String[SinWaveCache.frequencies.length];
	private static Integer[] rowValues = new Integer[SinWaveCache.frequencies.length];
	static {
		// Slots start empty (0), so mode 3 can draw before a frequency is chosen.
		java.util.Arrays.fill(rowValues, 0);
	}

	/**
	 * Each entry is an Integer array indexed like SinWaveCache.frequencies. It has a matching date
	 * string in historyLabels at the same index.
	 */
	private static List historyValues = new ArrayList(3);
	private static List historyLabels = new ArrayList(3);
	/**
	 * Three colors, one for each history row setHistoryFromCursor can store. Index i in
	 * historyValues uses color i.
	 */
	private static Integer[] historyColors = new Integer[] {
			Color.RED, Color.YELLOW, Color.MAGENTA
	};
	/**
	 * Static, yet reassigned by every constructor from resources.
	 */
	private static float rowLineWidth;
	private static int dateTextSize;

	private SimpleDateFormat dateFormat;

	public HearingChartEnhance(Context context) {
		this(context, null);
	}

	public HearingChartEnhance(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HearingChartEnhance(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tag = this.getClass().getSimpleName();
		// The single space between the date and the time is what the mode 3 labels split on.
		dateFormat = new SimpleDateFormat("yy/M/d HH:mm");
		rowLineWidth = resources
				.getDimension(R.dimen.hearingchar_row_line_width);
		dateTextSize = resources
				.getDimensionPixelSize(R.dimen.hearingchar_date_size);
	}

	/**
	 * Reads the cursor's current row, so the cursor must already sit on a valid row. An empty
	 * cursor resets every frequency to 0, and a null cursor leaves the values as they were but
	 * still redraws.
	 */
	public final void setValuesFromCursor(Cursor cursor) {
		if (cursor != null && cursor.getCount() != 0) {
			for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
				values.put(SinWaveCache.frequencies[i], cursor.getInt(cursor
						.getColumnIndex(HearingContract.HZ_COLUMNS[i])));
			}
		} else if (cursor != null && cursor.getCount() == 0) {
			for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
				values.put(SinWaveCache.frequencies[i], 0);
			}
		}
		invalidate();
	}

	/**
	 * Fills one slot per frequency column from consecutive rows, starting at the cursor's current
	 * row, and blanks the slots once rows run out. The cursor's position is restored afterwards.
	 */
	public final void setDateValuesFromCursor(Cursor cursor, String column) {
		if (cursor != null && cursor.getCount() != 0) {
			int current = cursor.getPosition();
			// Stepping back one makes the first moveToNext land on the starting row. From position
			// 0 this goes to −1, and moveToNext returns to 0.
			cursor.moveToPrevious();
			for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
				if (cursor.moveToNext()) {
					dateLabels[i] = dateFormat.format(cursor.getLong(cursor
							.getColumnIndex("date")));
					rowValues[i] = cursor.getInt(cursor
							.getColumnIndex(column));
				} else {
					// An empty label makes onDraw skip the slot, and a 0 value makes it plot on
					// the top edge.
					dateLabels[i] = "";
					rowValues[i] = 0;
				}
			}
			cursor.moveToPosition(current);
		} else {
			for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
				dateLabels[i] = "";
				rowValues[i] = 0;

			}
		}
		invalidate();
	}

	/**
	 * Keeps the starting row and up to two rows after it. It stops at the end of the cursor, and
	 * then restores the original position. A null or empty cursor leaves both lists empty.
	 */
	public final void setHistoryFromCursor(Cursor cursor) {
		historyValues.clear();
		historyLabels.clear();
		if (cursor != null && cursor.getCount() != 0) {
			int current = cursor.getPosition();
			cursor.moveToPrevious();
			for (int i = 0; i < 3; i++) {
				if (cursor.moveToNext()) {
					Integer[] vs = new Integer[SinWaveCache.frequencies.length];
					for (int j = 0; j < SinWaveCache.frequencies.length; j++) {
						vs[j] = cursor.getInt(cursor
								.getColumnIndex(HearingContract.HZ_COLUMNS[j]));
					}
					historyValues.add(vs);
					historyLabels.add(dateFormat.format(cursor.getLong(cursor
							.getColumnIndex("date"))));
				} else {
					break;
				}
			}
			cursor.moveToPosition(current);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(tag, "onDraw()");
		paint.setAntiAlias(false);
		paint.setColor(resources.getColor(R.color.holo_blue_light));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(resources
				.getDimension(R.dimen.hearingchar_frame_line_width));
		canvas.drawRect(chartRect, paint);

		float rectHeight = chartHeight - padding - halfPadding;
		float rectWidth = chartWidth - padding - halfPadding;

		float splitHeight = rectHeight / 20f;
		float splitWidth = rectWidth / (SinWaveCache.frequencies.length - 1);

		// The grid below matches the parent's onDraw, except the row line width comes from the
		// static field.
		paint.setStrokeWidth(rowLineWidth);
		// 绘制横线
		for (int i = 1; i < 20; i++) {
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
		for (int i = 0; i <= 10; i++) {
			canvas.drawText(i == 0 ? (i + "") : (i + "0"),
					padding - 5,
					padding + 2 * i * splitHeight
							+ offset, paint);
		}
		paint.setTextAlign(Align.CENTER);
		// Mode 1 and mode 2 label columns with frequencies; mode 3 uses a date line and a time
		// line. Other displayMode values draw no column labels.
		switch (ImageUtil.displayMode) {
			case 1: {
				for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
					canvas.drawText(SinWaveCache.frequencies[i] + "", padding
							+ i * splitWidth, 4 * padding / 5, paint);
				}
				break;
			}
			case 3: {
				paint.setTextSize(dateTextSize);
				for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
					if (!TextUtils.isEmpty(dateLabels[i])) {
						// Splits the stored label on its one space: the date is drawn on the upper
						// line at 2/5 of the padding, and the time under it at 4/5.
						String time = dateLabels[i].split(" ")[1];
						canvas.drawText(dateLabels[i].split(" ")[0], padding
								+ i * splitWidth, 2 * padding / 5, paint);
						canvas.drawText(time, padding + i * splitWidth,
								4 * padding / 5, paint);
					}
				}
				break;
			}
			case 2: {
				for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
					canvas.drawText(SinWaveCache.frequencies[i] + "", padding
							+ i * splitWidth, 4 * padding / 5, paint);
				}
				break;
			}
			default:
				break;
		}

		paint.setStrokeWidth(resources
				.getDimension(R.dimen.hearingchar_frame_line_width));

		if (ImageUtil.displayMode == 2) {

			// 画折线
			float[] mTs = new float[SinWaveCache.frequencies.length];
			// Each history line is drawn i row-line-widths lower, so identical results stay
			// visible side by side instead of covering each other.
			for (int i = 0; i < historyValues.size(); i++) {
				paint.setColor(historyColors[i]);
				paint.setTextSize(dateTextSize);
				Integer[] vs = (Integer[]) (historyValues.get(i));
				for (int j = 0; j < mTs.length; j++) {
					mTs[j] = (vs[j])
							/ (maxValue - minValue) * rectHeight
							+ padding + (i * rowLineWidth);
				}
				for (int k = 0; k < mTs.length - 1; k++) {
					canvas.drawLine(padding + k * splitWidth, mTs[k], padding
							+ (1 + k) * splitWidth, mTs[k + 1], paint);
				}
				// 日期标记在底部
				paint.setTextAlign(Align.LEFT);
				// Legend along the bottom edge: a colored segment half a column long, placed 2.5
				// columns apart per entry, with its date just to the right. Entry 1 runs from
				// padding+2.5 to padding+3 columns.
				canvas.drawLine(padding + i * 2.5f * splitWidth, chartHeight,
						padding + (0.5f + i * 2.5f) * splitWidth, chartHeight,
						paint);
				canvas.drawText(((String) (historyLabels.get(i))), padding
						+ (0.5f + i * 2.5f) * splitWidth, chartHeight, paint);

			}
		} else {
			paint.setColor(Color.RED);
			float[] mTs = new float[SinWaveCache.frequencies.length];

			for (int i = 0; i < mTs.length; i++) {
				switch (ImageUtil.displayMode) {
				case 1:
					mTs[i] = ((Integer) values.get(SinWaveCache.frequencies[i]))
							/ (maxValue - minValue) * rectHeight
							+ padding;
					break;
				case 3:
					// A zero slot, either empty or a stored 0, is pinned to the top edge. Other
					// values scale like mode 1.
					if (rowValues[i] != 0) {
						mTs[i] = rowValues[i] / (maxValue - minValue)
								* rectHeight + padding;
					} else {
						mTs[i] = padding;
					}
					break;
				// For any mode besides 1 and 3, mTs keeps its initial zeros.
				default:
					break;
				}
			}
			for (int i = 0; i < mTs.length - 1; i++) {
				canvas.drawLine(padding + i * splitWidth, mTs[i], padding
						+ (1 + i) * splitWidth, mTs[i + 1], paint);
			}
		}
	}
}

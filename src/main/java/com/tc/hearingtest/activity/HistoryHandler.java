/*
 * Handles the history screen's messages on the main thread, working on state the activity owns:
 * its record cursor, cached cursor count, prev/next buttons, info text and chart. Three messages
 * set up a view: one record at a time starting from the newest, the three newest records, or a
 * window of SinWaveCache.frequencies.length records for the chosen column. Each of these places
 * the cursor on the window's first row and hands it to the chart. The prev and next messages move
 * the cursor by one row, by three, or by a whole window, according to ImageUtil.displayMode. They
 * clamp the move at the ends and set which buttons are enabled.
 */
package com.tc.hearingtest.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.R;
import com.tc.hearingtest.SinWaveCache;

/**
 * Drives the history screen: messages 1-3 set up a view mode, 4 steps back and 5 steps forward
 * within the mode in ImageUtil.displayMode.
 */
final class HistoryHandler extends Handler {
    final HearingHistoryActivity activity;

    HistoryHandler(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case HearingHistoryActivity.MSG_HISTORY:
            // A null, closed or empty cursor gets no positioning. Only the open-but-empty case
            // redraws, with both buttons off and larger text, so updateInfoAndChart can show the
            // empty state.
            if (activity.mCursor == null || activity.mCursor.isClosed() || activity.mCursor.getCount() == 0) {

                if (activity.mCursor != null && activity.mCursor.getCount() == 0) {
                    activity.mBtnPrev.setEnabled(false);
                    activity.mBtnNext.setEnabled(false);
                    activity.mInfo.setTextSize(30);
                    activity.updateInfoAndChart();
                }
            } else {
                // The count is cached here because the next-step cases compare positions against
                // mCursorCount, so every mode setup refreshes it.
                activity.mCursorCount = activity.mCursor.getCount();
                // Single mode starts on the newest row, so next is off, and prev is on only if an
                // older row exists; with 3 rows the cursor sits at 2 and prev is on.
                activity.mCursor.moveToLast();
                activity.mBtnNext.setEnabled(false);

                if (activity.mCursor.getCount() > 1) {
                    activity.mBtnPrev.setEnabled(true);
                } else {
                    activity.mBtnPrev.setEnabled(false);
                }

                activity.mInfo.setTextSize(20);
                activity.updateInfoAndChart();
            }

            // Runs on every path, so with a null or closed cursor this and the visibility change
            // are all that happens.
            activity.updatePreNextBtnText();
            activity.mInfo.setVisibility(View.VISIBLE);
            break;

        case HearingHistoryActivity.MSG_MUTIPLE:
            if (activity.mCursor == null || activity.mCursor.isClosed() || activity.mCursor.getCount() == 0) {
                activity.mInfo.setTextSize(30);
                activity.mInfo.setVisibility(View.VISIBLE);
                activity.mInfo.setText(R.string.no_record);
                activity.mBtnNext.setEnabled(false);
                activity.mBtnPrev.setEnabled(false);
            } else {
                activity.mCursorCount = activity.mCursor.getCount();
                activity.mInfo.setVisibility(View.INVISIBLE);

                // The window is three rows. With 3 or fewer rows everything fits, so both buttons
                // are off and drawing starts at row 0; with 7 rows it starts at row 4 and covers
                // rows 4 to 6.
                if (activity.mCursorCount <= 3) {
                    activity.mBtnNext.setEnabled(false);
                    activity.mBtnPrev.setEnabled(false);
                    activity.mCursor.moveToFirst();
                } else {
                    activity.mBtnNext.setEnabled(false);
                    activity.mBtnPrev.setEnabled(true);
                    activity.mCursor.moveToPosition(activity.mCursorCount - 3);
                }
            }

            // Reached on the no-record path too, after the info text has been set.
            activity.mChart.setHistoryFromCursor(activity.mCursor);
            break;

        // Trend mode uses a window of SinWaveCache.frequencies.length records; mCurHzColumn holds
        // the frequency key set by CheckedChangeListener.
        case HearingHistoryActivity.MSG_SPECAILFIED_FREQUENCE:
            // Same empty-cursor handling as multiple mode, except that the info line stays visible
            // below.
            if (activity.mCursor == null || activity.mCursor.isClosed() || activity.mCursor.getCount() == 0) {
                activity.mInfo.setText(R.string.no_record);
                activity.mBtnNext.setEnabled(false);
                activity.mBtnPrev.setEnabled(false);
            } else {
                activity.mCursorCount = activity.mCursor.getCount();
                activity.mInfo.setText(HearingHistoryActivity.mCurHz);

                // Same windowing, with the frequency count as the window size. If that count is 8,
                // then 10 rows start at row 2 and 8 rows start at row 0.
                if (activity.mCursorCount <= SinWaveCache.frequencies.length) {
                    activity.mBtnNext.setEnabled(false);
                    activity.mBtnPrev.setEnabled(false);
                    activity.mCursor.moveToFirst();
                } else {
                    activity.mBtnNext.setEnabled(false);
                    activity.mBtnPrev.setEnabled(true);
                    activity.mCursor.moveToPosition(activity.mCursorCount - SinWaveCache.frequencies.length);
                }
            }

            // The column key comes from mCurHzColumn, which CheckedChangeListener sets before
            // posting this message.
            activity.mChart.setDateValuesFromCursor(activity.mCursor, HearingHistoryActivity.mCurHzColumn);

            activity.mInfo.setTextSize(30);
            activity.mInfo.setVisibility(View.VISIBLE);
            break;

        case HearingHistoryActivity.MSG_PREV_DATA:
            // Prev and next do nothing without an open, non-empty cursor.
            if (activity.mCursor != null && !activity.mCursor.isClosed() && activity.mCursor.getCount() != 0) {
                final int currentPosition;
                switch (ImageUtil.displayMode) {
                case 1:
                    // moveToPrevious returns false at row 0, leaving everything unchanged.
                    // Otherwise next is re-enabled because a newer row now exists, and prev stays
                    // on until row 0 is reached.
                    if (activity.mCursor.moveToPrevious()) {
                        activity.updatePreNextBtnText();
                        activity.updateInfoAndChart();

                        activity.mBtnNext.setEnabled(true);

                        if (activity.mCursor.getPosition() != 0) {
                            activity.mBtnPrev.setEnabled(true);
                        } else {
                            activity.mBtnPrev.setEnabled(false);
                        }
                    }
                    break;

                case 2:
                    currentPosition = activity.mCursor.getPosition();

                    // Steps back three rows, or clamps to row 0 when fewer remain. With 7 rows the
                    // cursor goes from 4 to 1, and on the next step from 1 to 0, overlapping the
                    // previous window.
                    if (currentPosition - 3 >= 0) {
                        activity.mCursor.moveToPosition(currentPosition - 3);

                        if (activity.mCursor.getPosition() > 0) {
                            activity.mBtnPrev.setEnabled(true);
                        } else {
                            activity.mBtnPrev.setEnabled(false);
                        }

                        activity.mBtnNext.setEnabled(true);
                    } else {
                        activity.mCursor.moveToFirst();
                        activity.mBtnNext.setEnabled(true);
                        activity.mBtnPrev.setEnabled(false);
                    }

                    // The chart is redrawn even when the position did not change.
                    activity.mChart.setHistoryFromCursor(activity.mCursor);
                    break;

                case 3:
                    currentPosition = activity.mCursor.getPosition();

                    // Same step and clamp, by a whole window. With 10 rows and a window of 8: from
                    // 2, 2 - 8 < 0, so the cursor clamps to 0 and prev turns off.
                    if (currentPosition - SinWaveCache.frequencies.length >= 0) {
                        activity.mCursor.moveToPosition(currentPosition - SinWaveCache.frequencies.length);

                        if (activity.mCursor.getPosition() > 0) {
                            activity.mBtnPrev.setEnabled(true);
                        } else {
                            activity.mBtnPrev.setEnabled(false);
                        }

                        activity.mBtnNext.setEnabled(true);
                    } else {
                        activity.mCursor.moveToFirst();
                        activity.mBtnNext.setEnabled(true);
                        activity.mBtnPrev.setEnabled(false);
                    }

                    activity.mChart.setDateValuesFromCursor(activity.mCursor, HearingHistoryActivity.mCurHzColumn);
                    break;
                }
            }
            break;

        case HearingHistoryActivity.MSG_NEXT_DATA:
            if (activity.mCursor != null && !activity.mCursor.isClosed() && activity.mCursor.getCount() != 0) {
                final int currentPosition;
                switch (ImageUtil.displayMode) {
                case 1:
                    // moveToNext fails past the last row and leaves the state as it is. Next turns
                    // off once the new position equals mCursorCount - 1.
                    if (activity.mCursor.moveToNext()) {
                        activity.updatePreNextBtnText();
                        activity.updateInfoAndChart();

                        activity.mBtnPrev.setEnabled(true);

                        if (activity.mCursor.getPosition() == activity.mCursorCount - 1) {
                            activity.mBtnNext.setEnabled(false);
                        } else {
                            activity.mBtnNext.setEnabled(true);
                        }
                    }
                    break;

                case 2:
                    currentPosition = activity.mCursor.getPosition();

                    // Steps forward three unless that would reach or pass the start of the last
                    // full window (count - 3); in that case it lands exactly there and turns next
                    // off. With 7 rows from position 1: 4 < 4 fails, so the cursor goes to 4.
                    if (currentPosition + 3 < activity.mCursorCount - 3) {
                        activity.mCursor.moveToPosition(currentPosition + 3);
                        activity.mBtnNext.setEnabled(true);
                        activity.mBtnPrev.setEnabled(true);
                    } else {
                        activity.mCursor.moveToPosition(activity.mCursorCount - 3);
                        activity.mBtnNext.setEnabled(false);
                        activity.mBtnPrev.setEnabled(true);
                    }

                    activity.mChart.setHistoryFromCursor(activity.mCursor);
                    break;

                case 3:
                    currentPosition = activity.mCursor.getPosition();

                    // Same for windows of frequency count. With 10 rows and a window of 8, from 0:
                    // 0 + 8 < 2 fails, so the cursor lands on 2.
                    if (currentPosition + SinWaveCache.frequencies.length < activity.mCursorCount - SinWaveCache.frequencies.length) {
                        activity.mCursor.moveToPosition(currentPosition + SinWaveCache.frequencies.length);
                        activity.mBtnNext.setEnabled(true);
                        activity.mBtnPrev.setEnabled(true);
                    } else {
                        activity.mCursor.moveToPosition(activity.mCursorCount - SinWaveCache.frequencies.length);
                        activity.mBtnNext.setEnabled(false);
                        activity.mBtnPrev.setEnabled(true);
                    }

                    activity.mChart.setDateValuesFromCursor(activity.mCursor, HearingHistoryActivity.mCurHzColumn);
                    break;
                }
            }
            break;
        }
    }
}

package com.tc.hearingtest;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the history screen: messages 1-3 set up a view mode, 4 steps back and 5 steps forward
 * within the mode in ImageUtil.counter.
 */
final class ModeHandler extends Handler {
    final HearingHistoryActivity activity;

    ModeHandler(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // Single-record mode: starts at the newest record with Next disabled; Prev only when more
        // than one exists.
        case 1:
            if (activity.historyCursor == null || activity.historyCursor.isClosed() || activity.historyCursor.getCount() == 0) {

                if (activity.historyCursor != null && activity.historyCursor.getCount() == 0) {
                    activity.prevButton.setEnabled(false);
                    activity.nextButton.setEnabled(false);
                    activity.infoText.setTextSize(30);
                }
            } else {
                activity.groupSize = activity.historyCursor.getCount();
                activity.historyCursor.moveToLast();
                activity.nextButton.setEnabled(false);

                if (activity.historyCursor.getCount() > 1) {
                    activity.prevButton.setEnabled(true);
                } else {
                    activity.prevButton.setEnabled(false);
                }

                activity.infoText.setTextSize(20);
            }

            activity.updateNavLabels();
            activity.infoText.setVisibility(View.VISIBLE);
            break;

        // Recent-tests chart shows a window of three records.
        case 2:
            if (activity.historyCursor == null || activity.historyCursor.isClosed() || activity.historyCursor.getCount() == 0) {
                activity.infoText.setTextSize(30);
                activity.infoText.setVisibility(View.VISIBLE);
                activity.infoText.setText(R.string.no_record);
                activity.nextButton.setEnabled(false);
                activity.prevButton.setEnabled(false);
            } else {
                activity.groupSize = activity.historyCursor.getCount();
                activity.infoText.setVisibility(View.INVISIBLE);

                if (activity.groupSize <= 3) {
                    activity.nextButton.setEnabled(false);
                    activity.prevButton.setEnabled(false);
                    activity.historyCursor.moveToFirst();
                } else {
                    activity.nextButton.setEnabled(false);
                    activity.prevButton.setEnabled(true);
                    // Starts at the last full window; with 5 records the cursor goes to 2,
                    // covering 2..4.
                    activity.historyCursor.moveToPosition(activity.groupSize - 3);
                }
            }

            activity.chart.showRecentTests(activity.historyCursor);
            break;

        // Trend mode uses a window of SinWaveCache.frequencies.length records; leftEarLabel holds
        // the frequency key set by RadioCheckListener.
        case 3:
            if (activity.historyCursor == null || activity.historyCursor.isClosed() || activity.historyCursor.getCount() == 0) {
                activity.infoText.setText(R.string.no_record);
                activity.nextButton.setEnabled(false);
                activity.prevButton.setEnabled(false);
            } else {
                activity.groupSize = activity.historyCursor.getCount();
                activity.infoText.setText(HearingHistoryActivity.rightEarLabel);

                if (activity.groupSize <= SinWaveCache.frequencies.length) {
                    activity.nextButton.setEnabled(false);
                    activity.prevButton.setEnabled(false);
                    activity.historyCursor.moveToFirst();
                } else {
                    activity.nextButton.setEnabled(false);
                    activity.prevButton.setEnabled(true);
                    activity.historyCursor.moveToPosition(activity.groupSize - SinWaveCache.frequencies.length);
                }
            }

            activity.chart.showFrequencyTrend(activity.historyCursor, HearingHistoryActivity.leftEarLabel);

            activity.infoText.setTextSize(30);
            activity.infoText.setVisibility(View.VISIBLE);
            break;

        case 4:
            // A missing, closed or empty cursor ignores navigation.
            if (activity.historyCursor == null || activity.historyCursor.isClosed() || activity.historyCursor.getCount() == 0) {
            } else {
                switch (ImageUtil.counter) {
                case 1:
                    if (activity.historyCursor.moveToPrevious()) {
                        activity.updateNavLabels();

                        activity.nextButton.setEnabled(true);

                        if (activity.historyCursor.getPosition() != 0) {
                            activity.prevButton.setEnabled(true);
                        } else {
                            activity.prevButton.setEnabled(false);
                        }
                    }
                    break;

                case 2:
                    final int currentPosition1 = activity.historyCursor.getPosition();

                    // Steps back one window, clamping at the first record, where Prev is disabled.
                    if (currentPosition1 - 3 >= 0) {
                        activity.historyCursor.moveToPosition(currentPosition1 - 3);

                        if (activity.historyCursor.getPosition() > 0) {
                            activity.prevButton.setEnabled(true);
                        } else {
                            activity.prevButton.setEnabled(false);
                        }

                        activity.nextButton.setEnabled(true);
                    } else {
                        activity.historyCursor.moveToFirst();
                        activity.nextButton.setEnabled(true);
                        activity.prevButton.setEnabled(false);
                    }

                    activity.chart.showRecentTests(activity.historyCursor);
                    break;

                case 3:
                    final int currentPosition3 = activity.historyCursor.getPosition();

                    if (currentPosition3 - SinWaveCache.frequencies.length >= 0) {
                        activity.historyCursor.moveToPosition(currentPosition3 - SinWaveCache.frequencies.length);

                        if (activity.historyCursor.getPosition() > 0) {
                            activity.prevButton.setEnabled(true);
                        } else {
                            activity.prevButton.setEnabled(false);
                        }

                        activity.nextButton.setEnabled(true);
                    } else {
                        activity.historyCursor.moveToFirst();
                        activity.nextButton.setEnabled(true);
                        activity.prevButton.setEnabled(false);
                    }

                    activity.chart.showFrequencyTrend(activity.historyCursor, HearingHistoryActivity.leftEarLabel);
                    break;
                }
            }
            break;

        case 5:
            if (activity.historyCursor == null || activity.historyCursor.isClosed() || activity.historyCursor.getCount() == 0) {
            } else {
                final int currentPosition2;
                switch (ImageUtil.counter) {
                case 1:
                    if (activity.historyCursor.moveToNext()) {
                        activity.updateNavLabels();

                        activity.prevButton.setEnabled(true);

                        if (activity.historyCursor.getPosition() == activity.groupSize - 1) {
                            activity.nextButton.setEnabled(false);
                        } else {
                            activity.nextButton.setEnabled(true);
                        }
                    }
                    break;

                case 2:
                    currentPosition2 = activity.historyCursor.getPosition();

                    // Advances a window unless that would pass the last full window, then snaps to
                    // it. With 10 records, position 1 moves to 4, and position 4 snaps to 7 with
                    // Next disabled.
                    if (currentPosition2 + 3 < activity.groupSize - 3) {
                        activity.historyCursor.moveToPosition(currentPosition2 + 3);
                        activity.nextButton.setEnabled(true);
                        activity.prevButton.setEnabled(true);
                    } else {
                        activity.historyCursor.moveToPosition(activity.groupSize - 3);
                        activity.nextButton.setEnabled(false);
                        activity.prevButton.setEnabled(true);
                    }

                    activity.chart.showRecentTests(activity.historyCursor);
                    break;

                case 3:
                    currentPosition2 = activity.historyCursor.getPosition();

                    if (currentPosition2 + SinWaveCache.frequencies.length < activity.groupSize - SinWaveCache.frequencies.length) {
                        activity.historyCursor.moveToPosition(currentPosition2 + SinWaveCache.frequencies.length);
                        activity.nextButton.setEnabled(true);
                        activity.prevButton.setEnabled(true);
                    } else {
                        activity.historyCursor.moveToPosition(activity.groupSize - SinWaveCache.frequencies.length);
                        activity.nextButton.setEnabled(false);
                        activity.prevButton.setEnabled(true);
                    }

                    activity.chart.showFrequencyTrend(activity.historyCursor, HearingHistoryActivity.leftEarLabel);
                    break;
                }
            }
            break;
        }
    }
}

package com.tc.hearingtest.activity;

import android.content.DialogInterface;

/**
 * Turns the chart's drawing cache off again once the delete dialog is gone.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    final HearingHistoryActivity activity;

    DismissListener(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, from cancel() or dismiss(), so either dialog button leaves the
        // cache off.
        activity.mChart.setDrawingCacheEnabled(false);
    }
}

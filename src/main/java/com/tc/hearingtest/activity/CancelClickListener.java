/*
 * Closes the delete dialog by cancelling it, so the record stays and no delete runs.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the delete dialog and keeps the record.
 */
final class CancelClickListener implements View.OnClickListener {
    final HearingHistoryActivity activity;
    private final Dialog dialog;

    CancelClickListener(HearingHistoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cancelling still runs the dialog's dismiss listener, which turns the chart's drawing
        // cache back off.
        dialog.cancel();
    }
}

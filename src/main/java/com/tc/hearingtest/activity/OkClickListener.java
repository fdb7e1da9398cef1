package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.view.View;

import com.tc.hearingtest.provider.HearingContract;

/**
 * Deletes the record under the cursor through the provider, then reloads the history.
 */
final class OkClickListener implements View.OnClickListener {
    final HearingHistoryActivity activity;
    private final Dialog dialog;

    OkClickListener(HearingHistoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the dialog closes even when there is nothing to delete.
        dialog.dismiss();
        // With no record under the cursor there is nothing to delete.
        if (activity.mCursor != null && !activity.mCursor.isClosed() && activity.mCursor.getCount() != 0) {
            // The row under the cursor is the one the dialog showed; its _ID builds the
            // single-record URI.
            long id = activity.mCursor.getLong(activity.mCursor.getColumnIndex(HearingContract._ID));
            activity.getContentResolver().delete(ContentUris.withAppendedId(HearingContract.RECORD_ID_URI_BASE, id), null, null);
            // Reloads from the provider so the view no longer holds the deleted row.
            activity.startQuery();
        }
    }
}

/*
 * Runs the history query for the ear chosen in mRightEar: "1" selects right-ear rows and "0"
 * selects left-ear rows. The query runs in doInBackground and stores the cursor and its row count
 * on the activity. onPostExecute then runs on the main thread and sends the activity's handler one
 * message picked by ImageUtil.displayMode.
 */
package com.tc.hearingtest.activity;

import android.os.AsyncTask;

import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.provider.HearingContract;

/**
 * Loads one ear's history off the main thread, then asks HistoryHandler to draw it.
 */
final class QueryTask extends AsyncTask<Object, Object, Object> {
    final HearingHistoryActivity activity;

    QueryTask(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        final String ear = String.valueOf(activity.mRightEar ? 1 : 0);
        activity.mCursor = activity.getContentResolver().query(HearingContract.CONTENT_URI, null, "ear = ?", new String[] { ear }, null);

        // A null cursor leaves mCursorCount at its previous value.
        if (activity.mCursor != null) {
            activity.mCursorCount = activity.mCursor.getCount();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Mode 1 draws the history, mode 2 the multiple view and mode 3 the single-frequency view;
        // any other mode sends no message.
        switch (ImageUtil.displayMode) {
        case 1:
            activity.mHandler.obtainMessage(HearingHistoryActivity.MSG_HISTORY).sendToTarget();
            break;

        case 2:
            activity.mHandler.obtainMessage(HearingHistoryActivity.MSG_MUTIPLE).sendToTarget();
            break;

        case 3:
            activity.mHandler.obtainMessage(HearingHistoryActivity.MSG_SPECAILFIED_FREQUENCE).sendToTarget();
            break;
        }
    }
}

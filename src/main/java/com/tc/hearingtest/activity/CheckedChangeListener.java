/*
 * Reacts to a choice in the history screen's frequency picker. It stores the chosen button's text
 * and the matching column key in the activity's static fields, then hides the picker. It then
 * posts a message so HistoryHandler redraws the trend chart for that column.
 */
package com.tc.hearingtest.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tc.hearingtest.R;

final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final HearingHistoryActivity activity;

    CheckedChangeListener(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // mCurHz gets the button text shown in the info line; mCurHzColumn gets the key
        // passed to the chart.
        HearingHistoryActivity.mCurHz = (String) ((RadioButton) activity.findViewById(checkedId)).getText();

        // An id not listed here leaves mCurHzColumn as it was, so the chart keeps the previous
        // column.
        switch (checkedId) {
        case R.id.hz_125:
            HearingHistoryActivity.mCurHzColumn = "Hz125";
            break;

        case R.id.hz_250:
            HearingHistoryActivity.mCurHzColumn = "Hz250";
            break;

        case R.id.hz_500:
            HearingHistoryActivity.mCurHzColumn = "Hz500";
            break;

        case R.id.hz_1000:
            HearingHistoryActivity.mCurHzColumn = "Hz1K";
            break;

        case R.id.hz_2000:
            HearingHistoryActivity.mCurHzColumn = "Hz2K";
            break;

        case R.id.hz_4000:
            HearingHistoryActivity.mCurHzColumn = "Hz4K";
            break;

        case R.id.hz_6000:
            HearingHistoryActivity.mCurHzColumn = "Hz6K";
            break;

        case R.id.hz_8000:
            HearingHistoryActivity.mCurHzColumn = "Hz8K";
            break;

        // The average choice charts the record's average column instead of a single frequency.
        case R.id.hz_avarage:
            HearingHistoryActivity.mCurHzColumn = "average";
            break;
        }

        activity.mFrequenceStub.setVisibility(View.GONE);

        // HistoryHandler handles this later and reads mCurHz and mCurHzColumn then, so both must
        // be set before posting.
        activity.mHandler.obtainMessage(HearingHistoryActivity.MSG_SPECAILFIED_FREQUENCE).sendToTarget();

        HearingHistoryActivity.mSpecifiedCheckedId = checkedId;
    }
}

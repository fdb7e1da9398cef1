package com.tc.hearingtest;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Handles the frequency picker in trend mode.
 */
final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final HearingHistoryActivity activity;

    RadioCheckListener(HearingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // rightEarLabel gets the button text shown in the info line; leftEarLabel gets the key
        // passed to the chart.
        HearingHistoryActivity.rightEarLabel = (String) ((RadioButton) activity.findViewById(checkedId)).getText();

        switch (checkedId) {
        case R.id.hz_125:
            HearingHistoryActivity.leftEarLabel = "Hz125";
            break;

        case R.id.hz_250:
            HearingHistoryActivity.leftEarLabel = "Hz250";
            break;

        case R.id.hz_500:
            HearingHistoryActivity.leftEarLabel = "Hz500";
            break;

        case R.id.hz_1000:
            HearingHistoryActivity.leftEarLabel = "Hz1K";
            break;

        case R.id.hz_2000:
            HearingHistoryActivity.leftEarLabel = "Hz2K";
            break;

        case R.id.hz_4000:
            HearingHistoryActivity.leftEarLabel = "Hz4K";
            break;

        case R.id.hz_6000:
            HearingHistoryActivity.leftEarLabel = "Hz6K";
            break;

        case R.id.hz_8000:
            HearingHistoryActivity.leftEarLabel = "Hz8K";
            break;

        case R.id.hz_avarage:
            HearingHistoryActivity.leftEarLabel = "average";
            // An unknown id leaves the previous key in place.
            break;
        }

        activity.frequencyStub.setVisibility(View.GONE);

        // The message is queued on this thread, so the fields set here and below are in place
        // before the handler runs.
        activity.modeHandler.obtainMessage(3).sendToTarget();

        HearingHistoryActivity.selectedFrequencyRadioId = checkedId;
    }
}

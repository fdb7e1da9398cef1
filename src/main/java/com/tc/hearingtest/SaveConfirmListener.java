package com.tc.hearingtest;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

/**
 * "Save" choice: results are written before the process is killed.
 */
final class SaveConfirmListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    SaveConfirmListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Must finish synchronously; nothing runs after killProcess.
        activity.saveThresholds();
        Process.killProcess(Process.myPid());
    }
}

package com.tc.hearingtest;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

/**
 * Confirms exit: stops sound, then asks about saving only if there is something to save.
 */
final class ExitConfirmListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    ExitConfirmListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.stopPlayback();
        // An enabled save button marks unsaved results; otherwise exit at once.
        if (!activity.saveButton.isEnabled()) {
            Process.killProcess(Process.myPid());
        } else {
            activity.showSaveDialog();
        }
    }
}

/*
 * Confirm button of the exit dialog. It dismisses the dialog and stops playback. If the save
 * button is disabled it kills the process at once; otherwise it hands over to savePrompt, whose
 * buttons decide the exit.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

final class ExitOkListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    ExitOkListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.stopPlaying();
        // The save button's enabled state is what decides whether the save prompt comes before
        // exit.
        if (!activity.mBtnSave.isEnabled()) {
            Process.killProcess(Process.myPid());
        } else {
            activity.savePrompt();
        }
    }
}

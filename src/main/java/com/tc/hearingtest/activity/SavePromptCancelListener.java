/*
 * Declining the save prompt cancels the dialog and kills the process without calling doSaveRecord,
 * so the current result is not saved.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

final class SavePromptCancelListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    SavePromptCancelListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        Process.killProcess(Process.myPid());
    }
}

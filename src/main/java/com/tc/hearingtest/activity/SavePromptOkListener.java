/*
 * Accepting the save prompt saves the record and then kills the process. doSaveRecord must
 * therefore finish its write before it returns.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

final class SavePromptOkListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    SavePromptOkListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.doSaveRecord();
        Process.killProcess(Process.myPid());
    }
}

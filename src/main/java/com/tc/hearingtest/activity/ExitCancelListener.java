/*
 * Cancel button of the exit dialog: it cancels the dialog and leaves playback and the activity as
 * they are.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.view.View;

final class ExitCancelListener implements View.OnClickListener {
    final HearingTestActivity activity;
    private final Dialog dialog;

    ExitCancelListener(HearingTestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}

/*
 * Share-menu button handler that sends the stored image path to Qzone by passing true to
 * shareImageToQq, then dismisses the menu dialog.
 */
package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

final class QzoneShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String imagePath;

    QzoneShareClickListener(final String imagePath, final Dialog dialog) {
        this.imagePath = imagePath;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConfigStore.shareImageToQq(imagePath, true);
        dialog.dismiss();
    }
}

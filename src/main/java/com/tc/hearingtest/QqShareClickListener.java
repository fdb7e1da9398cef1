/*
 * Share-menu button handler that sends the stored image path to QQ as a chat share, not to Qzone,
 * and then dismisses the menu dialog.
 */
package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

final class QqShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String imagePath;

    QqShareClickListener(final String imagePath, final Dialog dialog) {
        this.imagePath = imagePath;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConfigStore.shareImageToQq(imagePath, false);
        dialog.dismiss();
    }
}

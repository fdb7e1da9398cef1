/*
 * Share-menu button handler that sends the stored image path to WeChat as a chat message, since
 * false selects the session scene, and then dismisses the menu dialog.
 */
package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

final class WechatShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String imagePath;

    WechatShareClickListener(final String imagePath, final Dialog dialog) {
        this.imagePath = imagePath;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConfigStore.shareImageToWeChat(imagePath, false);
        dialog.dismiss();
    }
}

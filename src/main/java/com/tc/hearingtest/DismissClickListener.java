package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

/**
 * Shares the image at the given path to the WeChat timeline (Moments), then dismisses the dialog.
 */
final class DismissClickListener implements View.OnClickListener {

	private final String imagePath;

	private final Dialog dialog;

	DismissClickListener(String imagePath, Dialog dialog) {
		this.imagePath = imagePath;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ConfigStore.shareImageToWeChat(imagePath, true);
		dialog.dismiss();
	}
}

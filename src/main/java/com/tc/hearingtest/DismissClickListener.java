package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

/**
 * Shares the image at the given path to the WeChat timeline (Moments), then dismisses the dialog.
 */
final class DismissClickListener implements View.OnClickListener {

	private final String key;

	private final Dialog dialog;

	DismissClickListener(String key, Dialog dialog) {
		this.key = key;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ConfigStore.shareImageToWeChat(key, true);
		dialog.dismiss();
	}
}

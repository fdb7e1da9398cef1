package com.tc.hearingtest;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that stores true under the given key in ConfigStore, then dismisses the dialog.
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
		ConfigStore.putBoolean(key, true);
		dialog.dismiss();
	}
}

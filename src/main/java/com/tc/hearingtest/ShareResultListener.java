/*
 * Reports the outcome of a QQ share as a long toast: cancel shows errcode_unknown, error shows
 * errcode_error and completion shows errcode_success. The toasts use ConfigStore.context, so that
 * context must still be set when the callback arrives.
 */
package com.tc.hearingtest;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class ShareResultListener implements IUiListener {
    @Override
    public final void onCancel() {
        Toast.makeText(ConfigStore.context, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(UiError err) {
        Toast.makeText(ConfigStore.context, R.string.errcode_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onComplete(Object o) {
        Toast.makeText(ConfigStore.context, R.string.errcode_success, Toast.LENGTH_LONG).show();
    }
}

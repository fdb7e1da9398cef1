// Stand-in for the QQ share client (com.tencent.tauth): the answer callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

// Stand-in for the QQ share client (com.tencent.tauth), which no registry serves. It keeps every
// share request the app hands it (SENT) and answers as when the QQ app is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final List<Bundle> SENT = new ArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SENT.add(params);
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}

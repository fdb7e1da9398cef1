/*
 * Runnable queued by FastRomConfigSource after a ROM hit. It calls refreshConfig on that source's
 * next source, read when the task runs, if one is set.
 */
package com.tc.hearingtest.controller.adsmogoconfigsource.a;

import com.tc.hearingtest.util.L;

final class RefreshRetryTask implements Runnable {
    private FastRomConfigSource source;

    public RefreshRetryTask(FastRomConfigSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        L.i("AdsMOGO SDK", "Runnable call service");
        if (source.nextSource != null) {
            source.nextSource.refreshConfig();
        }
    }
}

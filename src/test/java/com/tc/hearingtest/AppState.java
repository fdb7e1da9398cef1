package com.tc.hearingtest;

import java.lang.reflect.Field;

/** The screens keep state in static fields for one process; each test starts from a fresh one. */
public final class AppState {
    /**
     * Fields are reached by name through reflection, so a renamed field fails here with
     * NoSuchFieldException.
     */
    public static void reset() throws Exception {
        // ImageUtil picks tempImagePath once, at class load: with storage mounted it is a
        // Robolectric temp dir that lasts the whole run, not the unwritable /cache.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String test = "com.tc.hearingtest.activity.HearingTestActivity";
        set(test, "mRateIdx", 0);
        set(test, "mCurHZ", 125);
        set(test, "mCurVolume", 5);
        set(test, "mFrequrencyDbs", null);
        set(test, "mAudioTrackManager", null);
        set(test, "mIsSaved", true);
        set(test, "mAudioManager", null);
        set(test, "mSystemPreVolume", 0);
        set(test, "mLaunchedBefore", false);
        set(test, "mIsPlay", false);
        set("com.tc.hearingtest.activity.BaseActivity", "mIsAddNoise", false);
        String history = "com.tc.hearingtest.activity.HearingHistoryActivity";
        set(history, "mCurHz", null);
        set(history, "mCurHzColumn", null);
        set(history, "mSpecifiedCheckedId", 0);
        // Mode 1 is the single-record view the history tests open in.
        ImageUtil.displayMode = 1;
        // Both SENT lists are emptied so no test sees entries left by another.
        com.tencent.tauth.Tencent.SENT.clear();
        com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.clear();
    }

    private static void set(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        // The receiver is null because every field set here is static.
        f.set(null, value);
    }
}

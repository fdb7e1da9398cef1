/*
 * Checks that the package's launch intent targets the hearing test screen. It also checks that,
 * from reset state, that screen opens showing 125 Hz and 5 db.
 */
package com.tc.hearingtest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tc.hearingtest.activity.HearingTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        // Screen state lives in static fields that outlast a single test in the same process, so
        // it is reset before each test.
        AppState.reset();
    }

    @Test
    public void launcherIntentStartsTestScreenAt125HzAnd5Db() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tc.hearingtest");
        // The launch intent is resolved through the package manager, so this checks the manifest's
        // launcher entry.
        assertEquals(HearingTestActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(HearingTestActivity.class, intent).setup().get();
        assertEquals("125 Hz", ((TextView) activity.findViewById(R.id.now)).getText().toString());
        assertEquals("5 db", ((TextView) activity.findViewById(R.id.cur_volume)).getText().toString());
    }
}

/*
 * Drives the history screen end to end under Robolectric. Records are saved through the provider's
 * test helper, the activity is built, and the main looper is idled so query results and handler
 * messages arrive before the assertions. Tests cover the three view modes with their prev/next
 * windows, switching ears, the delete dialog's cancel and ok paths, and leaving by swipe or back
 * key. Expected dates come from the saved timestamps, using the activity's own pattern for the
 * info line and a fixed short pattern for chart labels.
 */
package com.tc.hearingtest.activity;

import static com.tc.hearingtest.HearingChartEnhanceTest.drawn;
import static com.tc.hearingtest.provider.HearingRecordProviderTest.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tc.hearingtest.AppState;
import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.R;
import com.tc.hearingtest.provider.HearingContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingHistoryActivityTest {
    /**
     * Records are spaced one day apart from a fixed base time, so their dates and their order are
     * known in advance.
     */
    private static final long DAY = 24 * 3600 * 1000L, T0 = 1700000000000L;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // QueryTask's query runs at once; its result still reaches the screen through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Saves records for the given days, day d with levels 10 * d + column. */
    private static void saveDays(boolean right, int... days) {
        for (int d : days) {
            save(T0 + d * DAY, right, 10 * d);
        }
    }

    /**
     * Building an activity queues the query's result on the main looper, so the new screen is
     * idled before anything is checked.
     */
    private static HearingHistoryActivity open() {
        HearingHistoryActivity a = Robolectric.buildActivity(HearingHistoryActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Runs everything queued on the main looper, including HistoryHandler messages and the
     * delivered query result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String info(HearingHistoryActivity a) {
        return a.mInfo.getText().toString();
    }

    /**
     * Uses the same string resource pattern as the screen, so the expected text matches whatever
     * locale resources apply.
     */
    private static String infoDate(Activity a, int day) {
        return new SimpleDateFormat(a.getString(R.string.month_day_year_hour_min_sec)).format(T0 + day * DAY);
    }

    /** What the chart labels a record of that day with in modes 2 and 3. */
    private static String chartDate(int day) {
        return new SimpleDateFormat("yy/M/d HH:mm").format(T0 + day * DAY);
    }

    /**
     * The messages name the button, so a failure shows which one was wrong.
     */
    private static void assertButtons(HearingHistoryActivity a, boolean prev, boolean next) {
        assertEquals("prev", prev, a.mBtnPrev.isEnabled());
        assertEquals("next", next, a.mBtnNext.isEnabled());
    }

    @Test
    public void singleModeOpensOnNewestAndStepsOneRecord() {
        saveDays(true, 1, 2, 3);
        // A left-ear record is also saved and must not appear, since the screen opens on the right
        // ear.
        saveDays(false, 9);
        HearingHistoryActivity a = open();
        assertEquals(infoDate(a, 3), info(a));
        // The day 3 record at 125 Hz, column 0, reads 10 * 3 + 0 = 30.
        assertEquals(30, a.mChart.getValues().get(125));
        assertButtons(a, true, false);
        tap(a, R.id.prev);
        tap(a, R.id.prev);
        assertEquals(infoDate(a, 1), info(a));
        // The day 1 record at 8000 Hz, the eighth column, reads 10 + 7 = 17.
        assertEquals(17, a.mChart.getValues().get(8000));
        assertButtons(a, false, true);
        tap(a, R.id.next);
        assertEquals(infoDate(a, 2), info(a));
        assertButtons(a, true, true);
    }

    @Test
    public void singleModeSaysNoRecordThenShowsOneSavedOnTheTestScreen() {
        HearingHistoryActivity a = open();
        assertEquals(a.getString(R.string.no_record), info(a));
        assertButtons(a, false, false);

        // Saves a real record through the test screen with one volume-up step and the ib_addon_2
        // button, then opens a fresh history screen so it queries again.
        Activity test = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        tap(test, R.id.volume_up);
        tap(test, R.id.ib_addon_2);
        a = open();
        assertFalse(info(a).equals(a.getString(R.string.no_record)));
        // Only 125 Hz holds a level, so the other frequencies read 0. With a single record, both
        // buttons stay off.
        assertEquals(10, a.mChart.getValues().get(125));
        assertEquals(0, a.mChart.getValues().get(250));
        assertButtons(a, false, false);
    }

    @Test
    public void multipleModeDrawsThreeRecentTestsAndStepsByThree() throws Exception {
        saveDays(true, 1, 2, 3, 4, 5, 6, 7);
        HearingHistoryActivity a = open();
        tap(a, R.id.mode_multiple);
        assertEquals(2, ImageUtil.displayMode);
        // With seven records the three-row window starts at row 4, covering days 5 to 7.
        assertEquals(List.of(chartDate(5), chartDate(6), chartDate(7)), drawn("historyLabels"));
        // The first drawn test is day 5's record: 10 * 5 at column 0 gives 50.
        assertEquals(50, ((Integer[]) ((List) drawn("historyValues")).get(0))[0].intValue());
        assertButtons(a, true, false);
        // Prev moves back three rows to row 1 (days 2 to 4), and both buttons are then on.
        tap(a, R.id.prev);
        assertEquals(List.of(chartDate(2), chartDate(3), chartDate(4)), drawn("historyLabels"));
        assertButtons(a, true, true);
        tap(a, R.id.next);
        assertEquals(List.of(chartDate(5), chartDate(6), chartDate(7)), drawn("historyLabels"));
        assertButtons(a, true, false);
    }

    @Test
    public void specifiedModePicksAFrequencyAndShowsItsTrendByGroupsOfEight() throws Exception {
        saveDays(true, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        HearingHistoryActivity a = open();
        tap(a, R.id.mode_specified);
        assertEquals(3, ImageUtil.displayMode);
        // Before a frequency is chosen the chart draws in this mode with empty slots.
        a.mChart.draw(new Canvas(Bitmap.createBitmap(320, 220, Bitmap.Config.ARGB_8888)));
        View picker = a.findViewById(R.id.root_layout);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // While no frequency has been chosen, a tap on the picker's root area does not close it.
        tap(a, R.id.root_layout);
        assertEquals("stays open until a frequency is chosen", View.VISIBLE, picker.getVisibility());

        // With ten records the eight-slot window starts at row 2, so days 3 to 10 are shown.
        tap(a, R.id.hz_1000);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("1000 Hz", info(a));
        String[] days3to10 = new String[8];
        for (int i = 0; i < 8; i++) {
            days3to10[i] = chartDate(3 + i);
        }
        assertArrayEquals(days3to10, (Object[]) drawn("dateLabels"));
        // 1000 Hz is column 3, so day d reads 10 * d + 3.
        assertArrayEquals(new Integer[] { 33, 43, 53, 63, 73, 83, 93, 103 }, (Object[]) drawn("rowValues"));
        assertButtons(a, true, false);
        // Prev from row 2 clamps to row 0 (day 1), which turns prev off.
        tap(a, R.id.prev);
        assertEquals(chartDate(1), ((Object[]) drawn("dateLabels"))[0]);
        assertButtons(a, false, true);
        // Next from row 0 lands on the last full window, back at row 2.
        tap(a, R.id.next);
        assertEquals(chartDate(3), ((Object[]) drawn("dateLabels"))[0]);

        // Opening the mode again shows the picker again, this time with a frequency already
        // chosen.
        tap(a, R.id.mode_specified);
        assertEquals(View.VISIBLE, picker.getVisibility());
        tap(a, R.id.hz_avarage);
        // The last of the eight slots is day 10's average, which reads 100.
        assertEquals(100, ((Object[]) drawn("rowValues"))[7]);
        tap(a, R.id.mode_specified);
        // Once a frequency has been chosen, a tap on the picker's root area closes it.
        tap(a, R.id.root_layout);
        assertEquals(View.GONE, picker.getVisibility());
    }

    @Test
    public void earSwitchShowsTheOtherEarsRecords() {
        saveDays(true, 1);
        saveDays(false, 2);
        HearingHistoryActivity a = open();
        assertEquals(infoDate(a, 1), info(a));
        // Switching to the left ear queries again and shows only day 2's record, which reads 20 at
        // 125 Hz; a second switch returns to the right ear.
        tap(a, R.id.switch_ear);
        assertEquals(a.getString(R.string.left_ear), ((TextView) a.findViewById(R.id.switch_ear_text)).getText());
        assertEquals(infoDate(a, 2), info(a));
        assertEquals(20, a.mChart.getValues().get(125));
        tap(a, R.id.switch_ear);
        assertEquals(infoDate(a, 1), info(a));
    }

    @Test
    public void deleteDialogShowsTheRecordAndOkDeletesItCancelKeepsIt() {
        saveDays(true, 1, 2);
        HearingHistoryActivity a = open();
        // ib_addon_1 opens the delete dialog for the record under the cursor, which is the newest
        // one, day 2.
        tap(a, R.id.ib_addon_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog.findViewById(R.id.message);
        assertEquals(infoDate(a, 2), msg.getText().toString());
        // Index 1 of the compound drawables is the top one, so the message shows a bitmap above
        // its text.
        assertNotNull(((BitmapDrawable) msg.getCompoundDrawables()[1]).getBitmap());
        dialog.findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancelling also runs the dismiss listener, so the chart's drawing cache is off again and
        // no record is removed.
        assertFalse(a.mChart.isDrawingCacheEnabled());
        assertEquals(2, a.mCursor.getCount());

        tap(a, R.id.ib_addon_1);
        // Ok deletes day 2 and queries again, so the screen falls back to day 1 and the provider
        // holds one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        idle();
        assertEquals(infoDate(a, 1), info(a));
        try (Cursor c = a.getContentResolver().query(HearingContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void deleteWithNoRecordDeletesNothing() {
        // Only a left-ear record exists, so the right-ear screen's cursor is empty and ok must
        // leave the provider unchanged.
        saveDays(false, 1);
        HearingHistoryActivity a = open();
        tap(a, R.id.ib_addon_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.no_record), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        try (Cursor c = a.getContentResolver().query(HearingContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void rightSwipeAndBackKeyReturnToTheTestScreen() {
        ActivityController<HearingHistoryActivity> c = Robolectric.buildActivity(HearingHistoryActivity.class).setup();
        idle();
        HearingHistoryActivity a = c.get();
        // A swipe across the chart, once the frequency picker has been used and closed.
        tap(a, R.id.mode_specified);
        ((RadioButton) a.findViewById(R.id.hz_500)).setChecked(true);
        // Checking the button fires CheckedChangeListener, and idling delivers its chart message
        // and closes the picker.
        idle();
        // A left-to-right drag from x 10 to x 300 at the same height is taken as a right swipe.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 150, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 150, 0));
        assertTrue(a.isFinishing());
        // Ending without exit() still closes the records' cursor.
        c.pause().stop().destroy();
        assertTrue(a.mCursor.isClosed());

        // A fresh screen is opened because the first one has been destroyed.
        a = open();
        // A back key press, down then up, finishes the screen and starts the test screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(HearingTestActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

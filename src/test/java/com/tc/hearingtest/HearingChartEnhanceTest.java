/*
 * Checks, with a hand-built cursor, how the chart reads rows starting from the cursor's current
 * position. History mode takes at most three rows. Trend mode fills eight date slots for one
 * column and pads the empty ones. Neither mode leaves the cursor moved. The chart keeps what it
 * will draw in static fields, which the test reads by reflection.
 */
package com.tc.hearingtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.tc.hearingtest.provider.HearingContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The rules the history modes rest on: what the chart reads from the cursor's current row on. */
@RunWith(RobolectricTestRunner.class)
public class HearingChartEnhanceTest {
    /**
     * Builds n rows with a date, the average and the eight HZ_COLUMNS. Row r holds 10 * (r + 1) in
     * every level column and r minutes after the epoch as its date.
     */
    private static MatrixCursor rows(int n) {
        String[] cols = new String[10];
        cols[0] = HearingContract.DATE;
        cols[1] = HearingContract.AVERAGE;
        System.arraycopy(HearingContract.HZ_COLUMNS, 0, cols, 2, 8);
        MatrixCursor c = new MatrixCursor(cols);
        for (int r = 0; r < n; r++) {
            Object[] row = new Object[10];
            row[0] = 60000L * r;
            for (int i = 1; i < 10; i++) {
                row[i] = 10 * (r + 1);
            }
            c.addRow(row);
        }
        return c;
    }

    /** What the chart holds to draw, kept in its static fields. */
    public static Object drawn(String field) throws Exception {
        // The fields are static, so a read sees whatever the most recently fed chart instance
        // stored.
        Field f = HearingChartEnhance.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void readsAtMostThreeTestsOrEightSlotsFromTheCurrentRowAndKeepsItsPlace() throws Exception {
        HearingChartEnhance chart = new HearingChartEnhance(RuntimeEnvironment.getApplication());
        MatrixCursor c = rows(5);
        c.moveToPosition(1);
        chart.setHistoryFromCursor(c);
        assertEquals(1, c.getPosition());
        assertEquals(3, ((List) drawn("historyLabels")).size());
        // Row 1 holds 20, which shows the first drawn test is the current row, not row 0.
        assertEquals(20, ((Integer[]) ((List) drawn("historyValues")).get(0))[0].intValue());

        c.moveToPosition(3);
        chart.setDateValuesFromCursor(c, HearingContract.AVERAGE);
        assertEquals(3, c.getPosition());
        // From row 3 of 5 only rows 3 and 4 exist (40 and 50). The remaining six slots read 0 and
        // their labels are empty.
        assertArrayEquals(new Integer[] { 40, 50, 0, 0, 0, 0, 0, 0 }, (Object[]) drawn("rowValues"));
        assertEquals("", ((Object[]) drawn("dateLabels"))[2]);
    }
}

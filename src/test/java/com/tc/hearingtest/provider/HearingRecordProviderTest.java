/*
 * Robolectric tests that drive the hearing record provider through the app's ContentResolver. They
 * cover insert, queries filtered by ear, update and delete of one record by its id URI, and
 * rejection of an unmatched path. Each test builds its rows with save and reads them back with
 * dates, which collects DATE values in the cursor's order, so the list assertions also check the
 * order the provider returns.
 */
package com.tc.hearingtest.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingRecordProviderTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /** Saves a record as the test screen does: date, ear (1 right, 0 left), eight levels, average. */
    public static Uri save(long date, boolean right, int level) {
        ContentValues v = new ContentValues();
        v.put(HearingContract.DATE, date);
        v.put(HearingContract.EAR, right ? 1 : 0);
        // Each frequency column gets level plus its index, so level 30 stores 30, 31, 32 and so
        // on, while AVERAGE holds level itself.
        for (int i = 0; i < HearingContract.HZ_COLUMNS.length; i++) {
            v.put(HearingContract.HZ_COLUMNS[i], level + i);
        }
        v.put(HearingContract.AVERAGE, level);
        // Returns the URI of the new row, which callers use as the handle for update, query and
        // delete.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(HearingContract.CONTENT_URI, v);
    }

    private List<Long> dates(Uri uri, String selection, String... args) {
        List<Long> dates = new ArrayList<>();
        try (Cursor c = cr.query(uri, null, selection, args, null)) {
            while (c.moveToNext()) {
                dates.add(c.getLong(c.getColumnIndex(HearingContract.DATE)));
            }
        }
        return dates;
    }

    @Test
    public void insertThenQueryOneEarOldestFirst() {
        Uri uri = save(300, true, 30);
        save(100, true, 10);
        save(200, false, 20);
        save(150, true, 15);
        // Expects the first save in this test to get row id 1.
        assertEquals(ContentUris.withAppendedId(HearingContract.RECORD_ID_URI_BASE, 1), uri);
        // The history screen's single mode takes the last row as the newest.
        assertEquals(List.of(100L, 150L, 300L), dates(HearingContract.CONTENT_URI, "ear = ?", "1"));
        // The one left-ear row is kept out of the right-ear list above.
        assertEquals(List.of(200L), dates(HearingContract.CONTENT_URI, "ear = ?", "0"));
    }

    @Test
    public void updateAndDeleteOneRecordByItsUri() {
        Uri first = save(100, true, 10);
        Uri second = save(200, true, 20);
        ContentValues v = new ContentValues();
        v.put(HearingContract.Hz1K, 55);
        // An id URI addresses exactly one row, so the update count is 1 and the Hz1K change stays
        // off the first record.
        assertEquals(1, cr.update(second, v, null, null));
        try (Cursor c = cr.query(second, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals(55, c.getInt(c.getColumnIndex(HearingContract.Hz1K)));
        }
        assertEquals(1, cr.delete(first, null, null));
        // Deleting the first record leaves only the second's date.
        assertEquals(List.of(200L), dates(HearingContract.CONTENT_URI, null));
    }

    @Test
    public void unknownUriThrows() {
        // The authority is valid but the path matches no pattern, so all four operations must
        // throw.
        Uri bad = Uri.parse("content://" + HearingContract.AUTHORITY + "/other");
        assertThrows(IllegalArgumentException.class, () -> cr.query(bad, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.insert(bad, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> cr.update(bad, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.delete(bad, null, null));
    }
}

/*
 * Opens the SQLite file record.db at schema version 1, holding the single record table that
 * HearingRecordProvider reads and writes.
 */
package com.tc.hearingtest.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecordDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "record.db";
    private static final int DATABASE_VERSION = 1;

    RecordDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override public final void onCreate(SQLiteDatabase db) {
        // Stores one row per test. _id is an INTEGER PRIMARY KEY and so aliases the SQLite rowid,
        // date holds the provider's millisecond timestamp, and the other columns hold integers for
        // the ear, the average and each tested frequency.
        db.execSQL("CREATE TABLE " + HearingContract.TABLE_NAME + " ("
                + HearingContract._ID + " INTEGER PRIMARY KEY,"
                + HearingContract.DATE + " LONG,"
                + HearingContract.EAR + " INTEGER,"
                + HearingContract.AVERAGE + " INTEGER,"
                + HearingContract.Hz125 + " INTEGER,"
                + HearingContract.Hz250 + " INTEGER,"
                + HearingContract.Hz500 + " INTEGER,"
                + HearingContract.Hz1K + " INTEGER,"
                + HearingContract.Hz2K + " INTEGER,"
                + HearingContract.Hz4K + " INTEGER,"
                + HearingContract.Hz6K + " INTEGER,"
                + HearingContract.Hz8K + " INTEGER"
                + ");");
    }

    /**
     * SQLiteOpenHelper calls this only when DATABASE_VERSION is raised above the version stored in
     * the file, and it leaves the existing table as it is.
     */
    @Override public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

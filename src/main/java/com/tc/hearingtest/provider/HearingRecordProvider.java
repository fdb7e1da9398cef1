/*
 * Serves the hearing record table through a content provider, matching each URI either to the
 * whole collection or to one row by its numeric id. Every operation gets its database from
 * RecordDatabaseHelper, which onCreate builds. The single-row forms add an _id condition taken
 * from the URI's second path segment. Inserts, updates and deletes notify the content resolver of
 * the changed URI, and query cursors register for the URI they were asked for, so observers can
 * see later changes.
 */
package com.tc.hearingtest.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class HearingRecordProvider extends ContentProvider {

    /**
     * Codes returned by uriMatcher: RECORDS for .../record and RECORD_ID for .../record/<digits>.
     */
    private static final int RECORDS = 1;
    private static final int RECORD_ID = 2;

    private RecordDatabaseHelper dbHelper;

    private static final UriMatcher uriMatcher;
    /**
     * Maps each allowed column name to itself. Queries pass it to SQLiteQueryBuilder so only these
     * columns can be requested, and a null projection selects all of them.
     */
    private static HashMap projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(HearingContract.AUTHORITY, "record", RECORDS);
        // The # wildcard matches only digits, so path segment 1 in the RECORD_ID branches is
        // always numeric.
        uriMatcher.addURI(HearingContract.AUTHORITY, "record/#", RECORD_ID);

        projectionMap = new HashMap();
        projectionMap.put(HearingContract._ID, HearingContract._ID);
        projectionMap.put(HearingContract.DATE, HearingContract.DATE);
        projectionMap.put(HearingContract.EAR, HearingContract.EAR);
        projectionMap.put(HearingContract.Hz125, HearingContract.Hz125);
        projectionMap.put(HearingContract.Hz250, HearingContract.Hz250);
        projectionMap.put(HearingContract.Hz500, HearingContract.Hz500);
        projectionMap.put(HearingContract.Hz1K, HearingContract.Hz1K);
        projectionMap.put(HearingContract.Hz2K, HearingContract.Hz2K);
        projectionMap.put(HearingContract.Hz4K, HearingContract.Hz4K);
        projectionMap.put(HearingContract.Hz6K, HearingContract.Hz6K);
        projectionMap.put(HearingContract.Hz8K, HearingContract.Hz8K);
        projectionMap.put(HearingContract.AVERAGE, HearingContract.AVERAGE);
    }




    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        int count;

        switch (uriMatcher.match(uri)) {

            case RECORDS:

                count = db.delete(
                        HearingContract.TABLE_NAME,
                        selection,
                        selectionArgs
                );

                break;

            case RECORD_ID:

                // Example: for .../record/5 the path segments are record and 5, giving "_id = 5".
                // With selection "ear = ?" the where clause becomes "_id = 5 AND ear = ?", and
                // selectionArgs still bind to the caller's placeholders.
                finalWhere = HearingContract._ID + " = "
                        + uri.getPathSegments().get(1);

                if (selection != null) {
                    finalWhere = finalWhere + " AND " + selection;
                }

                count = db.delete(
                        HearingContract.TABLE_NAME,
                        finalWhere,
                        selectionArgs
                );

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Reached only after a matched URI, because unknown URIs have already thrown, so nothing
        // is notified for them.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override public String getType(Uri uri) {
        return "";
    }

    @Override public Uri insert(Uri uri, ContentValues values) {

        // Only the collection URI accepts inserts, so the RECORDS case below is the only one the
        // switch can reach.
        if (uriMatcher.match(uri) != RECORDS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues convertedValues;

        // Works on a copy so the caller's ContentValues are not changed when the date is filled
        // in.
        if (values != null) {
            convertedValues = new ContentValues(values);
        } else {
            convertedValues = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case RECORDS:

                // A row without a date gets the insert time in epoch milliseconds.
                if (convertedValues.containsKey(HearingContract.DATE) == false) {
                    Long now = System.currentTimeMillis();
                    convertedValues.put(HearingContract.DATE, now);
                }

                long rowID = db.insert(HearingContract.TABLE_NAME, null, convertedValues);
                // SQLiteDatabase.insert returns -1 on failure. Because _id is an INTEGER PRIMARY
                // KEY, the returned row ID equals the new _id, so row 12 yields .../record/12.
                if (rowID > 0) {
                    Uri newUri = ContentUris.withAppendedId(HearingContract.RECORD_ID_URI_BASE, rowID);

                    getContext().getContentResolver().notifyChange(newUri, null);

                    return newUri;
                }
        }

        // Reached whenever the insert did not produce a positive row ID.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // The helper opens or creates the database only on the first getWritableDatabase or
        // getReadableDatabase call in the operations below.
        dbHelper = new RecordDatabaseHelper(getContext());

        return true;
    }

    @Override public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String orderBy;


        switch (uriMatcher.match(uri)) {

            case RECORDS:

                qb.setTables(HearingContract.TABLE_NAME);
                qb.setProjectionMap(projectionMap);

                break;

            case RECORD_ID:

                qb.setTables(HearingContract.TABLE_NAME);
                qb.setProjectionMap(projectionMap);

                // SQLiteQueryBuilder joins this condition to the caller's selection with AND when
                // it builds the query.
                qb.appendWhere(HearingContract._ID + "=" + uri.getPathSegments().get(1));

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // With no sort order given, rows come back oldest first by date.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = HearingContract.DATE + " ASC";
        } else {
            orderBy = sortOrder;
        }

        Cursor cursor = qb.query(
                dbHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy
        );

        // Lets observers of the cursor receive notifyChange calls made for this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        int count;

        switch (uriMatcher.match(uri)) {

            case RECORDS:

                count = db.update(
                        HearingContract.TABLE_NAME,
                        values,
                        selection,
                        selectionArgs
                );

                break;

            case RECORD_ID:

                // Builds the where clause the same way as delete: the row id from the URI, then
                // AND with any selection the caller gave.
                finalWhere = HearingContract._ID + " = "
                        + uri.getPathSegments().get(1);

                if (selection != null) {
                    finalWhere = finalWhere + " AND " + selection;
                }

                count = db.update(
                        HearingContract.TABLE_NAME,
                        values,
                        finalWhere,
                        selectionArgs
                );

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}

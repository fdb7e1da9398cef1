/*
 * Constants shared by the record provider and its database helper: the content authority, the
 * URIs, the table name and the column names for one hearing test result per row.
 */
package com.tc.hearingtest.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HearingContract implements BaseColumns {

    public static final String AUTHORITY = "com.tc.provider.hearingtest";
    public static final String TABLE_NAME = "record";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/record");

    /**
     * The provider passes this to ContentUris.withAppendedId to build the URI it returns for a
     * newly inserted row.
     */
    public static final Uri RECORD_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/record/");


    public static final String DATE = "date";
    public static final String EAR = "ear";
    public static final String AVERAGE = "average";

    /**
     * Lists the eight frequency columns in ascending order, spelled the same as the single Hz
     * constants below, so code can loop over them.
     */
    public static final String[] HZ_COLUMNS = {
            "Hz125", "Hz250",
            "Hz500", "Hz1K",
            "Hz2K", "Hz4K",
            "Hz6K", "Hz8K"
    };

    public static final String Hz125 = "Hz125";
    public static final String Hz250 = "Hz250";
    public static final String Hz500 = "Hz500";
    public static final String Hz1K = "Hz1K";
    public static final String Hz2K = "Hz2K";
    public static final String Hz4K = "Hz4K";
    public static final String Hz6K = "Hz6K";
    public static final String Hz8K = "Hz8K";
}

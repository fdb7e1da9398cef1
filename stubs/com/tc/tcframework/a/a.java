// Stand-in for the maker's framework library (com.tc.tcframework), which can't be had: its
// preference helper, over SharedPreferences. Only the members the app calls.
package com.tc.tcframework.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    private static String name;

    /** Names the preference file that the other calls use. */
    public static void a(String prefsName) {
        name = prefsName;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(name != null ? name : ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean a(Context ctx, String key, boolean defValue) {
        return prefs(ctx).getBoolean(key, defValue);
    }

    public static int a(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    public static void b(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).commit();
    }
}

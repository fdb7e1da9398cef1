// Stand-in for the offer-wall SDK (points earned by completing offers), which can't be had.
// Points start at 0 and are kept in this app's SharedPreferences; only addPoints raises them.
// showOffers shows a dialog in place of the offer wall, which has no offers.
package com.baidu.mobads.appoffers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public final class OffersManager {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("offers_stand_in", Context.MODE_PRIVATE);
    }

    public static int getPoints(Context ctx) {
        return prefs(ctx).getInt("points", 0);
    }

    public static void addPoints(Context ctx, int points) {
        prefs(ctx).edit().putInt("points", getPoints(ctx) + points).commit();
    }

    public static void showOffers(Context ctx) {
        new AlertDialog.Builder(ctx).setTitle("Offer wall (stand-in)")
                .setMessage("No offers here. Points: " + getPoints(ctx))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

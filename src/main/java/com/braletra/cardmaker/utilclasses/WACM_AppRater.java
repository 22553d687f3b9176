package com.braletra.cardmaker.utilclasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.braletra.cardmaker.activities.WACM_HomeActivity;

/**
 * The rating dialog shown when leaving the preview. WACM_PreviewActivity.RateMe decides when it
 * is offered, from the "app_rater" preferences kept here:
 * first_launch_date_time and launch_date_time (when it was first and last shown),
 * total_launch_count (raised by "later"), never_count (raised by "never") and rate_count (raised
 * by "rate"). RateMe offers it again one day after the last showing, while total_launch_count is
 * at most 3, never_count at most 1 and rate_count at most 2; every count starts at 1. So "never"
 * stops it at once, "rate" twice stops it, and "later" three times stops it.
 * Each button closes the dialog and finishes the activity, which is how the preview's back leaves.
 */
public class WACM_AppRater {

    private static final String PREFS_NAME = "app_rater";

    public static void app_launched(final Activity activity, int layout, int neverId, int laterId, int rateId) {
        final SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        long now = System.currentTimeMillis();
        if (pref.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        editor.apply();

        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.findViewById(neverId).setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pref.edit().putInt("never_count", pref.getInt("never_count", 1) + 1).apply();
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(laterId).setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pref.edit().putInt("total_launch_count", pref.getInt("total_launch_count", 1) + 1).apply();
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(rateId).setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pref.edit().putInt("rate_count", pref.getInt("rate_count", 1) + 1).apply();
                dialog.dismiss();
                // the store page, in the Play Store app or else in the browser
                WACM_HomeActivity.openAppRating(activity);
                activity.finish();
            }
        });

        dialog.show();
    }
}

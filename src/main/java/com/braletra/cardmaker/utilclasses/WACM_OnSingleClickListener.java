package com.braletra.cardmaker.utilclasses;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per MIN_CLICK_INTERVAL and drops the rest, so a
 * double tap does not open a screen twice. Each listener keeps its own time, so different views do
 * not block each other.
 */
public abstract class WACM_OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    // Starts one interval back, so the first click always passes, even right after boot.
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        if (currentClickTime - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }
}

/*
 * Forwards a click only if at least INTERVAL milliseconds have passed since the last forwarded
 * click.
 */
package com.pridevio.sdk.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within a second of the last one it passed on.
 */
public abstract class DebounceClickListener implements View.OnClickListener {
    public static final long INTERVAL = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes because lastClickTime starts at 0. Dropped clicks do not
        // reset the timer: with clicks at 0 ms, 600 ms and 1100 ms after the first, the second is
        // dropped and the third passes.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) return;
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}

/*
 * Clears one short-lived bit of the tracker's stateFlags per message on the looper it is given:
 * what 1 clears bit 8, set by checkCornering, and what 2 clears bit 32, set by a "b" event; a null
 * message or any other code changes nothing.
 */
package app.driving.trip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that clears transient state flags on the tracker after a delay.
 */
public final class FlagHandler extends Handler {
    public final DrivingTracker tracker;

    public FlagHandler(DrivingTracker tracker, Looper looper) {
        super(looper);
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg) {
        Integer what = msg != null ? msg.what : null;
        if (what != null && what == 1) {
            tracker.stateFlags = tracker.stateFlags & ~8;
        } else if (what != null && what == 2) {
            tracker.stateFlags = tracker.stateFlags & ~32;
        }
    }
}

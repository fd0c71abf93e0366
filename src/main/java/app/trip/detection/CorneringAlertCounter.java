/*
 * Counts cornering events that arrive in quick succession and reports when a run of them grows
 * past a threshold read from developer preferences.
 */
package app.trip.detection;

import app.devsettings.FcwSettings;

public class CorneringAlertCounter {
    public FcwSettings app;
    public long lastEventTime;
    public int eventCount;

    public boolean shouldAlert() {
        long currentTimeMillis = System.currentTimeMillis();
        // Events more than 500 ms apart start a new series
        if (currentTimeMillis - this.lastEventTime > 500) {
            this.eventCount = 1;
        } else {
            this.eventCount++;
        }
        this.lastEventTime = currentTimeMillis;
        // The alert fires only once the run exceeds the stored count, which defaults to 12, so the
        // thirteenth event with gaps of 500 ms or less returns true.
        return this.eventCount > this.app.getDevSharedPreferences().getInt("sensorcorneringdetectiontimesbeforealert", 12);
    }

    public CorneringAlertCounter(FcwSettings fcwSettings) {
        this.app = fcwSettings;
    }
}

package app.driving.trip;

import android.os.Handler;
import android.os.Looper;

/**
 * Times and scores of the current trip. While the trip runs, a tick every second counts a sample,
 * and each accounting hands the time since the last one to the buckets of the conditions that held:
 * over the limit, distracted, both (the overlap, also counted in each of the two), else safe
 * driving; cornering, acceleration and braking time on top.
 */
public final class TripState {

    /** Hears the trip state; it has no members yet, DrivingTracker passes an empty one. */
    public interface Listener {
    }

    public final Listener listener;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick(System.currentTimeMillis());
            handler.postDelayed(this, 1000L);
        }
    };

    /** The last sensor event: "a" calm, "b" cornering. */
    public volatile String lastEventType;
    /** When the last cornering ("b") began. */
    public long lastBrakeMillis;
    public volatile boolean overLimit;
    public volatile boolean belowMinSpeed;
    /** True while the trip is paused (state "c"): no samples and no time are counted. */
    public volatile boolean active;
    /** Distraction tracking is on: the time counts as distraction. */
    public volatile boolean trackingEnabled;
    public volatile boolean isTrackingLocked;

    public long startTimeMillis;
    public long stopTimeMillis;
    public long lastTimeMillis;
    public long startNanos;
    public long accumulatedMillis;
    public long totalDrivingMillis;

    public long safeDrivingMillis;
    public long distractionMillis;
    public long overspeedMillis;
    public long overlapMillis;
    public long corneringMillis;
    public long accelerationMillis;
    public long brakingMillis;

    public int samples;
    public int corneringSamples;
    public int accelerationEvents;
    private volatile String pendingEvent;

    public TripState(Listener listener) {
        this.listener = listener;
    }

    /** Starts a new trip now and its tick. */
    public synchronized void reset() {
        long now = System.currentTimeMillis();
        lastEventType = null;
        pendingEvent = null;
        lastBrakeMillis = 0L;
        overLimit = false;
        belowMinSpeed = false;
        active = false;
        startTimeMillis = now;
        stopTimeMillis = now;
        lastTimeMillis = now;
        startNanos = System.nanoTime();
        accumulatedMillis = 0L;
        totalDrivingMillis = 0L;
        safeDrivingMillis = 0L;
        distractionMillis = 0L;
        overspeedMillis = 0L;
        overlapMillis = 0L;
        corneringMillis = 0L;
        accelerationMillis = 0L;
        brakingMillis = 0L;
        samples = 0;
        corneringSamples = 0;
        accelerationEvents = 0;
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000L);
    }

    /** One second of the trip: a sample (a cornering one while cornering), then the accounting. */
    public synchronized void tick(long nowMillis) {
        if (!active) {
            samples++;
            if ("b".equals(lastEventType)) {
                corneringSamples++;
            }
        }
        accumulate(nowMillis, false);
    }

    /**
     * Hands the time since the last accounting to the buckets of the conditions that held. An
     * acceleration ("d") or braking ("e") recorded since then makes that time acceleration or
     * braking time. closeEvent ends the current sensor event.
     */
    public synchronized void accumulate(long nowMillis, boolean closeEvent) {
        if (lastTimeMillis != 0L) {
            if (!active) {
                long elapsed = Math.max(0L, nowMillis - lastTimeMillis);
                if (overLimit) {
                    overspeedMillis += elapsed;
                }
                if (trackingEnabled) {
                    distractionMillis += elapsed;
                }
                if (overLimit && trackingEnabled) {
                    overlapMillis += elapsed;
                } else if (!overLimit && !trackingEnabled) {
                    safeDrivingMillis += elapsed;
                }
                if ("b".equals(lastEventType)) {
                    corneringMillis += elapsed;
                }
                if ("d".equals(pendingEvent)) {
                    accelerationMillis += elapsed;
                } else if ("e".equals(pendingEvent)) {
                    brakingMillis += elapsed;
                }
            }
            lastTimeMillis = nowMillis;
            stopTimeMillis = nowMillis;
        }
        pendingEvent = null;
        if (closeEvent) {
            lastEventType = null;
        }
    }

    /** Notes an acceleration ("d") or braking ("e") for the next accounting. */
    public void recordEvent(String eventType) {
        pendingEvent = eventType;
        if ("d".equals(eventType)) {
            accelerationEvents++;
        }
    }

    /** Ends the trip at nowMillis: later accountings add nothing; stop also ends the tick. */
    public synchronized void flush(long nowMillis, boolean stop) {
        stopTimeMillis = nowMillis;
        lastTimeMillis = 0L;
        if (stop) {
            handler.removeCallbacks(tickRunnable);
        }
    }

    /** The trip's driving time: the total once the trip ended, else the time since it began. */
    public long drivingMillis() {
        if (totalDrivingMillis != 0L || startNanos == 0L) {
            return totalDrivingMillis;
        }
        return (System.nanoTime() - startNanos) / 1000000L + accumulatedMillis;
    }

    public int accelerationScore() {
        return accelerationEvents;
    }

    public int corneringScore() {
        return corneringSamples;
    }

    public int totalSamples() {
        return samples;
    }
}

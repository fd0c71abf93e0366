/*
 * Turns incoming locations and sensor events into the running state of one trip. recordLocation
 * skips locations with poor speed accuracy and calls computeAcceleration, which works only while
 * tripStateHandler.state is "b": it derives km/h speed and acceleration, sets bits in stateFlags,
 * bumps counters and sends status strings; in other states the location goes to startDetector and
 * nothing is recorded. Accepted locations enter tripLocations with a copy of stateFlags and add to
 * totalDistance. onEvent and checkCornering set short-lived bits that FlagHandler clears on the
 * main looper 1.5 s later, and onStateChanged resets or closes the trip.
 */
package app.driving.trip;

import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.devsettings.FcwSettings;
import app.driving.events.IntegerCallback;
import app.driving.events.LocationTracker;
import app.driving.events.MainThread;
import app.driving.events.NotifyIntegerTask;
import app.driving.events.SpeedLimitMonitor;
import app.driving.events.StatusListener;
import app.driving.events.TripStateHandler;
import app.sensor.data.SensorData;
import app.sensor.data.sink.SensorDataSink;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Computes speed, acceleration and braking events from incoming locations and collects
 * the trip's locations and distance.
 */
public final class DrivingTracker {

    /**
     * Holds the single Kotlin property reference for flagHandler, filled by the static initializer
     * at the end of the class.
     */
    public static final KProperty[] delegatedProperties;

    /**
     * Cast to StatusListener wherever it is used here, in computeAcceleration and the speed-limit
     * callback, so any other TripCallback implementation throws ClassCastException at the first
     * status or limit update.
     */
    public final TripCallback callback;

    /**
     * Counts one cornering both for a "b" event in onEvent and for each checkCornering call that
     * passes its 10 s gate; zeroed when a new trip starts.
     */
    public int corneringCount;
    public int brakingCount;
    /**
     * Compared with System.nanoTime in checkCornering to keep counted calls at least 10 s apart;
     * reset to 0 with the other counters.
     */
    public long lastBrakeTimeNanos;
    public int accelerationsCount;
    public int overspeedCount;
    /**
     * Speed of the latest location in whole km/h, truncated; set on every location that passes the
     * accuracy check, in any state, and read by ProxyCallback right after recordLocation.
     */
    public int currentSpeed;
    /**
     * Speed and nanoTime of the previous location processed in state "b"; both are 0 after a
     * reset, so the first location of a trip divides its speed by the whole nanoTime in seconds
     * rather than by a real interval.
     */
    public int previousSpeed;
    public long previousTimeNanos;

    // Trip metrics
    public float totalDistance;
    /**
     * Path of the current trip, appended only by recordLocation and cleared on a fresh "b" state;
     * each entry keeps stateFlags as it was then, whose bits mean: 4 speed at or above the limit,
     * 8 set by checkCornering, 16 braking, 32 set by a "b" event, 64 acceleration.
     */
    public final ArrayList<TripLocation> tripLocations;

    // Bit flags describing the current driving state
    public volatile int stateFlags;

    /**
     * Its state field gates computeAcceleration: only "b" yields acceleration data.
     */
    public final TripStateHandler tripStateHandler;
    public final TripState tripState;
    public final SpeedLimitMonitor speedMonitor;
    public final StartTripDetector startDetector;
    public final FcwSettings settings;

    /**
     * Creates the FlagHandler on the first getFlagHandler call and reuses it afterwards; it is
     * bound to the main looper, so the delayed clearing messages run on the main thread whatever
     * thread sends them.
     */
    public final Lazy flagHandlerLazy;


    public final Handler getFlagHandler() {
        return (Handler)this.flagHandlerLazy.getValue();
    }

    public DrivingTracker(TripCallback callback, TripStateHandler tripStateHandler, FcwSettings settings, LocationTracker locationTracker) {
        // Any null argument throws before a field is set.
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(tripStateHandler, "tripStateHandler");
        Intrinsics.checkNotNullParameter(settings, "constantsManager");
        Intrinsics.checkNotNullParameter(locationTracker, "tripLocationHandler");
        this.callback = callback;
        this.tripStateHandler = tripStateHandler;
        this.settings = settings;
        // Needs callback and settings assigned above; when the detector sees sustained speed it
        // runs StartTrackingRef, which asks for state "b".
        this.startDetector = new StartTripDetector(new StartTrackingRef(this.callback), this.settings);
        // Each value from the monitor is posted with zero delay to the main-thread subscribers as
        // a NotifyIntegerTask; this also relies on callback being a StatusListener.
        this.speedMonitor = new SpeedLimitMonitor(locationTracker, new IntegerCallback() {
            public void onValue(Integer limit) {
                List subscribers = ((StatusListener) DrivingTracker.this.callback).factory.this$0.mainThreadCallbacks;
                Intrinsics.checkNotNullExpressionValue(subscribers, "subscribers");
                MainThread.handler.get().postDelayed(new NotifyIntegerTask(subscribers, limit), 0L);
            }
        });
        this.tripState = new TripState(new TripState.Listener() {
        });
        this.tripLocations = new ArrayList();


        // Kotlin lambda of arity 0, hence super(0), that builds the FlagHandler for
        // flagHandlerLazy.
        class FlagHandlerSupplier extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new FlagHandler(DrivingTracker.this, Looper.getMainLooper());
            }

            FlagHandlerSupplier() {
                super(0);
            }
        }

        this.flagHandlerLazy = LazyKt.lazy(new FlagHandlerSupplier());
    }

    /**
     * Handles an event of the given type: sets or schedules the clearing of transient flags
     * and updates the trip state when the event type changes.
     */
    public final void onEvent(String eventType) {
        // A null type throws; unknown types skip the switch but still update tripState below.
        if (eventType == null) {
            Intrinsics.checkNotNullParameter(eventType, "eventType");
            throw null;
        }

        switch (eventType) {
            // Schedules message 2, which clears bit 32, 1500 ms out unless one is already waiting,
            // so a stream of "a" events does not keep pushing the clearing back.
            case "a":
                if (!this.getFlagHandler().hasMessages(2)) {
                    Handler handler = this.getFlagHandler();
                    this.getFlagHandler().sendMessageDelayed(
                            Message.obtain(handler, 2), 500L * 3L);
                }
                break;
            // Counts a cornering, cancels any pending clear and sets bit 32, so the bit lasts
            // until an "a" arrives and then 1.5 s pass with no "b": e.g. "b" at 0 s, "a" at 1 s
            // schedules the clear for 2.5 s, and a "b" at 2 s cancels it again.
            case "b":
                corneringCount++;
                getFlagHandler().removeMessages(2);
                stateFlags |= 32;
                break;
        }

        TripState state = tripState;
        // tripState is touched only when the type changes: accumulate is called with the current
        // wall time before the new type is stored, and a change into "b" also stamps
        // lastBrakeMillis; repeats of the same type leave it alone.
        if (!Intrinsics.areEqual(state.lastEventType, eventType)) {
            long nowMillis = System.currentTimeMillis();
            state.accumulate(nowMillis, false);
            state.lastEventType = eventType;
            if (eventType.equals("b")) {
                state.lastBrakeMillis = nowMillis;
            }
        }
    }

    /** Compute current speed/accel; returns a pair of (acceleration, eventKind) when relevant. */
    public final Pair<Double, Integer> computeAcceleration(Location location) {
        // Android reports speed in m/s; multiplying by 3600 / 1000 gives km/h, then truncation:
        // 13.9 m/s becomes 50.04 and then 50.
        currentSpeed = (int)(location.getSpeed() * 3600 / 1000);

        // Outside "b" nothing else changes, previousSpeed and previousTimeNanos included, and the
        // null return makes recordLocation store nothing.
        if (!Intrinsics.areEqual(tripStateHandler.state, "b")) {
            // Not in state "b" — feed location to the auto-start detector and bail.
            startDetector.onLocation(location);
            return null;
        }

        // Acceleration in km/h per second: speed change over the seconds since the previous
        // processed location, e.g. 50 to 65 km/h in 1 s gives 15; a longer gap between locations
        // lowers the value for the same speed change.
        long timeNanos = System.nanoTime();
        double accelKmhPerSec = (double) (currentSpeed - previousSpeed)
                / ((double) timeNanos / 1e9D - (double) previousTimeNanos / 1e9D);
        Integer event;

        // At or above the preference threshold, default 13 km/h per second, counts as an
        // acceleration: 15 qualifies and is reported as event 2 with bit 64 and status "d".
        if (accelKmhPerSec > 0.0D
                && accelKmhPerSec >= settings.getDevSharedPreferences().getInt("accelerationthresholdkmh", 13)) {
            // Acceleration
            event = 2;
            stateFlags = stateFlags | 64;
            accelerationsCount++;
            TripState ts = tripState;
            ts.recordEvent("d");
            ((StatusListener) callback).onStatus("d");
        } else if (accelKmhPerSec < 0.0D
                && -accelKmhPerSec >= settings.getDevSharedPreferences().getInt("brakingthresholdkmh", 10)) {
            // Braking
            event = 4;
            // Same rule for braking with default threshold 10: 60 to 48 km/h in 1 s is -12 and
            // gives event 4, bit 16 and status "e".
            stateFlags = stateFlags | 16;
            brakingCount++;
            TripState ts2 = tripState;
            ts2.recordEvent("e");
            ((StatusListener) callback).onStatus("e");
        } else {
            // Bits 64 and 16 stay set until a location in "b" falls between both thresholds.
            stateFlags = stateFlags & ~64;
            stateFlags = stateFlags & ~16;
            event = 0;
        }

        // Stored only after classification, so the next location is measured against this one.
        previousSpeed = currentSpeed;
        previousTimeNanos = timeNanos;
        int speedLimit = speedMonitor.speedLimit;
        // Speed bands against the monitor's limit, e.g. 50: 43 to 49 reports "b" and clears bit 4;
        // 50 or more reports "c" and sets it; 42 or less reports "a".
        if (currentSpeed > speedLimit - 8 && currentSpeed < speedLimit) {
            stateFlags = stateFlags & ~4;
            ((StatusListener) callback).onStatus("b");   // just below the limit
            tripState.overLimit = false;
        } else if (currentSpeed >= speedMonitor.speedLimit) {
            stateFlags = stateFlags | 4;
            ((StatusListener) callback).onStatus("c");    //high speed
            // overspeedCount rises only on entering strictly above the limit: exactly 50 adds
            // nothing, 51 adds one, and further locations above 50 add none until a location at or
            // below the limit clears overLimit.
            if (currentSpeed > speedMonitor.speedLimit && !tripState.overLimit) {
                overspeedCount++;
            }
            tripState.overLimit = currentSpeed > speedMonitor.speedLimit;
        } else {
            stateFlags = stateFlags & ~4;
            tripState.overLimit = false;
            ((StatusListener) callback).onStatus("a");    //low speed

        }

        // Refreshed on every location processed in "b", using the same minimum speed that
        // StartTripDetector checks.
        tripState.belowMinSpeed = currentSpeed < settings.getMinSpeedToStartTrackingKmh();
        Double accelerationValue = Double.valueOf(accelKmhPerSec);
        Integer accelerationType = event;

        return new Pair<Double, Integer>(accelerationValue, accelerationType);
    }

    /** Records a location with its acceleration data when the speed accuracy allows it. */
    public final void recordLocation(Location location) {
        Pair<Double, Integer> accel = null;

        // A null location is ignored.
        if (location == null) return;
        // On API 26 and later only locations whose speed accuracy is under 2 m/s are processed;
        // earlier versions cannot report speed accuracy, so every location is processed.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean goodSpeedAccuracy = location.getSpeedAccuracyMetersPerSecond() < 2.0F;
            if (goodSpeedAccuracy) accel = computeAcceleration(location);
        } else accel = computeAcceleration(location);


        // Null here means poor speed accuracy or a state other than "b", so neither the path nor
        // the sink gets this location.
        if (accel != null) {
            Double accelerationValue = accel.getFirst();
            Integer flag          = accel.getSecond();
            float accuracy = location.getAccuracy();
            // Only locations with horizontal accuracy under the setting join the path; the sink
            // below still gets every processed location.
            if (accuracy < settings.getMaxLocationAccuracyMeters()) {
                List tripLocationsList = this.tripLocations;
                TripLocation lastTripLocation;
                if (tripLocationsList == null) {
                    Intrinsics.checkNotNullParameter(tripLocationsList, "$this$lastOrNull");
                    throw null;
                }


                // Last kept entry, or null for the first location of the trip.
                if (tripLocationsList.isEmpty())
                    lastTripLocation = null;
                else
                    lastTripLocation = (TripLocation) tripLocationsList.get(tripLocationsList.size() - 1);

                Location lastLocation = null;
                if (lastTripLocation != null) {
                    lastLocation = lastTripLocation.location;
                }

                //add location to tripLocations
                if (lastLocation != null) {
                    float tripDistDiff = lastLocation.distanceTo(location);
                    // Locations within 2 m of the last kept one are dropped and add no distance;
                    // since the gap is measured from the last kept point, small steps still add
                    // up: points 1.5 m and 3 m from it drop the first and keep the second, adding
                    // 3 m.
                    if (tripDistDiff > 2) {
                        this.tripLocations.add(new TripLocation(location, stateFlags));
                        totalDistance = totalDistance + tripDistDiff;
                    }
                } else {
                    //first item
                    this.tripLocations.add(new TripLocation(location, stateFlags));
                }
            }

            // Speed goes to the sink in raw m/s, not the km/h used above, along with the
            // acceleration, event code and horizontal accuracy.
            SensorDataSink.record(new SensorData.LocationAndAccelerationData(Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()), Float.valueOf(location.getSpeed()),
                    accelerationValue, flag, Float.valueOf(location.getAccuracy())));

        }
    }

    /**
     * Both arguments must be non-null.
     */
    public final void onStateChanged(String newState, String oldState) {
        if (newState == null) {
            Intrinsics.checkNotNullParameter(newState, "newState");
            throw null;
        } else if (oldState == null) {
            Intrinsics.checkNotNullParameter(oldState, "previousState");
            throw null;
        } else {
            switch (newState) {
                // Entering "b" enables the sink; coming from "c" only marks tripState inactive and
                // keeps all counters, while any other previous state starts a new trip from zero.
                case "b":
                    SensorDataSink.setEnabled(true);
                    if (Intrinsics.areEqual(oldState, "c")) {
                        this.tripState.active = false;
                        break;
                    } else {
                        this.lastBrakeTimeNanos = 0L;
                        this.corneringCount = 0;
                        this.brakingCount = 0;
                        this.accelerationsCount = 0;
                        this.overspeedCount = 0;
                        this.currentSpeed = 0;
                        this.previousSpeed = 0;
                        this.previousTimeNanos = 0L;
                        this.totalDistance = 0.0F;
                        this.tripLocations.clear();
                        this.tripState.reset();
                        SpeedLimitMonitor monitor = this.speedMonitor;
                        // Removing before posting leaves a single pending run of the check, even
                        // if one was still queued.
                        monitor.handler.removeCallbacks(monitor.checkRunnable);
                        monitor = this.speedMonitor;
                        monitor.handler.post(monitor.checkRunnable);
                        break;
                    }
                // Entering "c" only marks tripState active; the sink and the monitor keep running.
                case "c":
                    this.tripState.active = true;
                    break;
                // Entering "d" ends the trip: recording and both periodic tasks stop, then
                // totalDrivingMillis is the nanoTime elapsed since startNanos in ms plus
                // accumulatedMillis, e.g. 60 s elapsed and 5000 accumulated give 65000, before the
                // final accumulate and flush; other states change nothing.
                case "d":
                    SensorDataSink.setEnabled(false);
                    SpeedLimitMonitor stoppedMonitor = this.speedMonitor;
                    stoppedMonitor.handler.removeCallbacks(stoppedMonitor.checkRunnable);
                    TripState state = this.tripState;
                    state.handler.removeCallbacks(state.tickRunnable);
                    long acc = state.accumulatedMillis;
                    state.totalDrivingMillis = (System.nanoTime() - state.startNanos) / 1000000L + acc;
                    state.accumulate(System.currentTimeMillis(), true);
                    state.flush(System.currentTimeMillis(), true);
            }

        }
    }
    public final void checkCornering() {
        long now = System.nanoTime();
        // Counts at most once per 10 s; calls inside the window change nothing, not even bit 8.
        if (now - lastBrakeTimeNanos > 10_000_000_000L) { // 10 s debounce
            lastBrakeTimeNanos = now;
            corneringCount++;
            // Drops any pending clear so the new 1.5 s window for bit 8 starts from this call.
            getFlagHandler().removeMessages(1);
            stateFlags |= 8;
            getFlagHandler().sendMessageDelayed(
                    Message.obtain(getFlagHandler(), 1),
                    500L * 3L);
        }
    }

    static {
        // Builds the one-entry property table behind delegatedProperties.
        KProperty[] props = new KProperty[1];
        PropertyReference1Impl flagHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DrivingTracker.class), "flagHandler", "getFlagHandler()Landroid/os/Handler;");
        Reflection.property1(flagHandlerProperty);
        props[0] = flagHandlerProperty;
        delegatedProperties = props;
    }


}

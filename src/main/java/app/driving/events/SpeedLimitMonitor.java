package app.driving.events;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import app.overpass.SpeedLimitRepository;

import com.talnotix.osm.OsmElement;

import java.util.List;
import java.util.Map;

/**
 * Keeps the speed limit of the road at the tracker's last location. Every check (each 5 s from the
 * start of a trip) asks the Overpass API again for the ways around the position when there are
 * none yet (at most once a minute) or the position is half the query radius away from the last
 * query; then the maxspeed of the nearest way becomes speedLimit, and a change is handed on.
 */
public final class SpeedLimitMonitor {
    public static final long CHECK_INTERVAL_MILLIS = 5000L;
    public static final float RELOAD_DISTANCE_METERS = 16000f;
    public static final long RETRY_MILLIS = 60000L;

    /** The limit in km/h; none is known until the first way is read. */
    public volatile int speedLimit = Integer.MAX_VALUE;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
        }
    };

    private final LocationTracker locationTracker;
    private final IntegerCallback callback;
    private Location lastQueryLocation;
    private long lastQueryMillis;

    public SpeedLimitMonitor(LocationTracker locationTracker, IntegerCallback callback) {
        this.locationTracker = locationTracker;
        this.callback = callback;
    }

    public void check() {
        Location location = locationTracker.getLastLocation();
        if (location == null) {
            return;
        }
        List<OsmElement> ways = SpeedLimitRepository.instance.getElements();
        long now = System.currentTimeMillis();
        if (lastQueryLocation == null
                || lastQueryLocation.distanceTo(location) > RELOAD_DISTANCE_METERS
                || (ways.isEmpty() && now - lastQueryMillis > RETRY_MILLIS)) {
            lastQueryLocation = location;
            lastQueryMillis = now;
            SpeedLimitRepository.instance.loadSpeedLimits(location);
        }
        Integer limit = nearestLimit(ways, location);
        if (limit != null && limit != speedLimit) {
            speedLimit = limit;
            callback.onValue(limit);
        }
    }

    /** The maxspeed in km/h of the way with a geometry point nearest to the location. */
    static Integer nearestLimit(List<OsmElement> ways, Location location) {
        Integer limit = null;
        float nearest = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (OsmElement way : ways) {
            Integer wayLimit = parseMaxSpeed(way.getTags());
            if (wayLimit == null || way.getGeometry() == null) {
                continue;
            }
            for (OsmElement.Point point : way.getGeometry()) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        point.getLat(), point.getLon(), distance);
                if (distance[0] < nearest) {
                    nearest = distance[0];
                    limit = wayLimit;
                }
            }
        }
        return limit;
    }

    /** "50" is 50 km/h, "30 mph" is 48 km/h; other values ("none", "signals") give no limit. */
    static Integer parseMaxSpeed(Map<String, String> tags) {
        String value = tags == null ? null : tags.get("maxspeed");
        if (value == null) {
            return null;
        }
        value = value.trim();
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return null;
        }
        int speed = Integer.parseInt(value.substring(0, end));
        return value.endsWith("mph") ? Math.round(speed * 1.609344f) : speed;
    }
}

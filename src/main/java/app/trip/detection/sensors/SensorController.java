package app.trip.detection.sensors;

import android.os.Binder;

/** The trip service's binder as the sensor toggles use it. */
public abstract class SensorController extends Binder {
    public boolean isInitialized;

    public abstract LinearAccelerationSensor getLinearAccelerationSensor();
}

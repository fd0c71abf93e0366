/*
 * Acts as a one-argument function that turns the linear-acceleration sensor listener on or off for
 * a sensor target, based on the flag captured at construction. The target must be a
 * SensorController that is already initialized, or an IllegalStateException is thrown. The
 * sensor's isRegistered flag records the current state, so repeated calls with the same flag do
 * nothing.
 */
package app.trip.model;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.trip.detection.sensors.LinearAccelerationSensor;
import app.trip.detection.sensors.SensorController;
import app.driving.events.SensorTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SensorToggleFunction extends Lambda implements Function1 {
    public final boolean $shouldEnable;

    public SensorToggleFunction(boolean z) {
        super(1);
        this.$shouldEnable = z;
    }

    @Override
    public Object invoke(Object obj) {
        SensorTarget sensorTarget = (SensorTarget) obj;
        boolean shouldEnable = this.$shouldEnable;
        // A target that is not a SensorController fails here with a ClassCastException.
        SensorController controller = (SensorController) sensorTarget;
        if (!controller.isInitialized) {
            String message = SensorController.class.getSimpleName() + " must be initialized before use!";
            throw new IllegalStateException(message.toString());
        }
        if (shouldEnable) {
            LinearAccelerationSensor sensor = controller.getLinearAccelerationSensor();
            if (!sensor.isRegistered) {
                // Listens for TYPE_LINEAR_ACCELERATION at the SENSOR_DELAY_UI rate, then marks the
                // sensor registered so a later disable call will unregister it.
                sensor.getSensorManager().registerListener(sensor.getSensorListener(), sensor.getSensorManager().getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_UI);
                sensor.isRegistered = true;
            }
        } else {
            LinearAccelerationSensor sensor = controller.getLinearAccelerationSensor();
            if (sensor.isRegistered) {
                sensor.getSensorManager().unregisterListener(sensor.getSensorListener());
                sensor.isRegistered = false;
            }
        }
        return Unit.INSTANCE;
    }
}

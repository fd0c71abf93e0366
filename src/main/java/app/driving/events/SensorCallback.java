package app.driving.events;

/** Receives the events of the linear-acceleration sensor: "a" calm, "b" cornering. */
public interface SensorCallback {
    void onSensorEvent(String event);
}

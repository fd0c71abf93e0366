/*
 * Defines a closed set of trip states: Error, Loading, Ready and Idle, each a subclass with a
 * shared INSTANCE. None of them carries data or overrides equals, so callers tell them apart by
 * type or identity.
 */
package app.trip.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TripEvent {

    public static final class Error extends TripEvent {
        public static final Error INSTANCE = new Error();

        public Error() {
            super(null);
        }
    }

    public static final class Loading extends TripEvent {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(null);
        }
    }

    public static final class Ready extends TripEvent {
        public static final Ready INSTANCE = new Ready();

        public Ready() {
            super(null);
        }
    }

    public static final class Idle extends TripEvent {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public TripEvent() {
    }

    /**
     * The subclasses call this constructor with null, and it ignores the Kotlin
     * DefaultConstructorMarker argument.
     */
    public TripEvent(DefaultConstructorMarker marker) {
    }
}

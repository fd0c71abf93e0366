/*
 * Lists display states for a trip element (Hidden, Blinking and Showing), built on
 * TripPresentBase. Blinking and Showing expose shared INSTANCE objects, while Hidden has only a
 * protected constructor and no shared instance here.
 */
package app.trip.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TripPresentState extends TripPresentBase {

    public static final class Hidden extends TripPresentState {
        protected Hidden() {
            super(null);
        }
    }

    public static final class Blinking extends TripPresentState {
        public static final Blinking INSTANCE = new Blinking();

        public Blinking() {
            super(null);
        }
    }

    public static final class Showing extends TripPresentState {
        public static final Showing INSTANCE = new Showing();

        public Showing() {
            super(null);
        }
    }

    public TripPresentState(DefaultConstructorMarker marker) {
        super(null);
    }
}

/*
 * Defines the closed set of one-shot events that the main view model posts through its events
 * LiveData, each wrapped in a Resource. Stateless events are shared through INSTANCE. ShowMessage
 * and UpdateTripDetails carry a payload and compare by value, so two of them with equal payloads
 * are equal.
 */
package app.drive.charts;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every event type nests here and extends this class, so observers can branch on the concrete
 * subclass.
 */
public abstract class MainEvent {
    public MainEvent() {
    }

    public static final class Background extends MainEvent {
        /**
         * The constructor stays public and equals is not overridden, so only INSTANCE is equal to
         * itself; a separately built Background is a different event, and the same holds for the
         * other singleton events.
         */
        public static final Background INSTANCE =
            new Background();

        public Background() {
            super();
        }
    }

    public static final class Driving extends MainEvent {
        public static final Driving INSTANCE =
            new Driving();

        public Driving() {
            super();
        }
    }

    /**
     * Idle has no shared instance and no equals of its own, so each Idle object is equal only to
     * itself.
     */
    public static final class Idle extends MainEvent {
    }

    public static final class Loading extends MainEvent {
        public static final Loading INSTANCE =
            new Loading();

        public Loading() {
            super();
        }
    }

    public static final class NavigateHome extends MainEvent {
        public static final NavigateHome INSTANCE =
            new NavigateHome();

        public NavigateHome() {
            super();
        }
    }

    public static final class ShowDrivingMode extends MainEvent {
        public static final ShowDrivingMode INSTANCE =
            new ShowDrivingMode();

        public ShowDrivingMode() {
            super();
        }
    }

    public static final class ShowMessage extends MainEvent {
        public final String message;

        @Override
        public boolean equals(Object obj) {
            // Identity returns true at once; otherwise the other object must be a ShowMessage
            // whose message is equal under Kotlin's null-aware comparison.
            if (this != obj) {
                if (obj instanceof ShowMessage) {
                    ShowMessage other = (ShowMessage) obj;
                    if (Intrinsics.areEqual(this.message, other.message)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String message = this.message;
            // The null guard keeps hashCode in line with equals, even though the constructor
            // rejects a null message.
            return message != null ? message.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ShowMessage(message=" + message + ")";
        }

        public ShowMessage(String message) {
            super();
            // Throws at construction when message is null, so a built ShowMessage always holds
            // text.
            Intrinsics.checkParameterIsNotNull(message, "message");
            this.message = message;
        }
    }

    public static final class StopTracking extends MainEvent {
        public static final StopTracking INSTANCE =
            new StopTracking();

        public StopTracking() {
            super();
        }
    }

    public static final class UpdateTripDetails extends MainEvent {
        public final MainTripDetailsPresentModel data;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateTripDetails) {
                    UpdateTripDetails other = (UpdateTripDetails) obj;
                    if (Intrinsics.areEqual(this.data, other.data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            MainTripDetailsPresentModel data = this.data;
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("UpdateTripDetails(data=").append(this.data).append(")").toString();
        }

        public UpdateTripDetails(MainTripDetailsPresentModel data) {
            super();
            // Rejects a null model up front; equality and hashing then rely on the value-based
            // equals and hashCode of MainTripDetailsPresentModel.
            Intrinsics.checkParameterIsNotNull(data, "data");
            this.data = data;
        }
    }
}

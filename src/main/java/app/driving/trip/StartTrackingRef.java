package app.driving.trip;

import app.driving.events.StatusListener;

import j.p;
import j.u.c.h_2;
import j.u.c.o_2;

/** Function reference to onNeedStartTracking: sets the desired state to "b" and runs the start-tracking callback. */
public final class StartTrackingRef extends h_2 implements j.u.b.a {
    public StartTrackingRef(TripCallback callback) {
        super(0, callback);
    }

    @Override
    public final String d() {
        return "onNeedStartTracking";
    }

    @Override
    public final j.x.d e() {
        return o_2.a(TripCallback.class);
    }

    @Override
    public final String f() {
        return "onNeedStartTracking()V";
    }

    /**
     * Runs when StartTripDetector sees sustained speed. The desired state is set to "b" before the
     * start callback runs, and the unit value is always returned.
     */
    @Override
    public Object a() {
        // The wrapped callback must be a StatusListener, or this cast fails.
        StatusListener callback = (StatusListener) this.c_4;
        callback.factory.this$0.setDesiredState("b");
        callback.factory.this$0.needStartTrackingCallback.invoke();
        return p.a;
    }

}

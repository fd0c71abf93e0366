/*
 * Wraps a TripCallback as the zero-argument function StartTripDetector runs when driving starts.
 * getName, getOwner and getSignature describe onNeedStartTracking on TripCallback, while invoke
 * casts the bound receiver to StatusListener, sets the desired state to "b" on the factory's
 * this$0 and only then runs needStartTrackingCallback, returning Unit; a receiver of another type
 * throws ClassCastException.
 */
package app.driving.trip;

import app.driving.events.StatusListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/** Function reference to onNeedStartTracking: sets the desired state to "b" and runs the start-tracking callback. */
public final class StartTrackingRef extends FunctionReference implements Function0 {
    public StartTrackingRef(TripCallback callback) {
        super(0, callback);
    }

    @Override
    public final String getName() {
        return "onNeedStartTracking";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TripCallback.class);
    }

    @Override
    public final String getSignature() {
        return "onNeedStartTracking()V";
    }

    @Override
    public Object invoke() {
        StatusListener callback = (StatusListener) this.receiver;
        callback.factory.this$0.setDesiredState("b");
        callback.factory.this$0.needStartTrackingCallback.invoke();
        return Unit.INSTANCE;
    }

}

// Stand-in for CameraX's UseCaseGroupLifecycleController (not served): ties a use case group to a lifecycle. a() =
// getUseCaseGroup(); b() = notifyState(). While the owner is started the group's use cases are active on their
// cameras; when it is destroyed the group is released.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.analysis.o2;
import app.analysis.t2;

public final class UseCaseGroupLifecycleController implements LifecycleEventObserver {
    private final LifecycleOwner owner;
    private final t2 group;
    private final Runnable onRelease;

    public UseCaseGroupLifecycleController(LifecycleOwner owner, t2 group, Runnable onRelease) {
        this.owner = owner;
        this.group = group;
        this.onRelease = onRelease;
        owner.getLifecycle().addObserver(this);
    }

    public t2 a() {
        return group;
    }

    public void b() {
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            for (o2 useCase : group.c()) {
                useCase.d();
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            b();
        } else if (event == Lifecycle.Event.ON_STOP) {
            for (o2 useCase : group.c()) {
                useCase.e();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().removeObserver(this);
            onRelease.run();
        }
    }
}

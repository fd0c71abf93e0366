// Stand-in for CameraX's UseCaseGroupLifecycleController (not served): ties a use case group to a lifecycle.
// b() = notifyState(), left under its shrunk name. While the owner is started the group's use cases are active on
// their cameras; when it is destroyed the group is released.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class UseCaseGroupLifecycleController implements LifecycleEventObserver {
    private final LifecycleOwner owner;
    private final UseCaseGroup group;
    private final Runnable onRelease;

    public UseCaseGroupLifecycleController(LifecycleOwner owner, UseCaseGroup group, Runnable onRelease) {
        this.owner = owner;
        this.group = group;
        this.onRelease = onRelease;
        owner.getLifecycle().addObserver(this);
    }

    public UseCaseGroup getUseCaseGroup() {
        return group;
    }

    public void b() {
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            for (UseCase useCase : group.getUseCases()) {
                useCase.d();
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            b();
        } else if (event == Lifecycle.Event.ON_STOP) {
            for (UseCase useCase : group.getUseCases()) {
                useCase.notifyInactive();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().removeObserver(this);
            onRelease.run();
        }
    }
}

// Stand-in for CameraX's UseCaseGroupRepository (not served): one use case group controller per lifecycle owner,
// dropped when the owner is destroyed.
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UseCaseGroupRepository {
    private final Map<LifecycleOwner, UseCaseGroupLifecycleController> controllers = new HashMap<>();

    /**
     * CameraX rejects an owner whose lifecycle is already destroyed, but this stub creates and
     * keeps a controller for it.
     */
    synchronized UseCaseGroupLifecycleController getOrCreateUseCaseGroup(LifecycleOwner owner) {
        UseCaseGroupLifecycleController controller = controllers.get(owner);
        if (controller == null) {
            controller = new UseCaseGroupLifecycleController(owner, new UseCaseGroup(), () -> remove(owner));
            controllers.put(owner, controller);
        }
        return controller;
    }

    synchronized void remove(LifecycleOwner owner) {
        controllers.remove(owner);
    }

    public synchronized Collection<UseCaseGroupLifecycleController> getUseCaseGroups() {
        return Collections.unmodifiableCollection(new ArrayList<>(controllers.values()));
    }
}

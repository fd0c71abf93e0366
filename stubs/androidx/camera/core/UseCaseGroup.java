// Stand-in for CameraX's UseCaseGroup (not served): getUseCases(). Members the camera code calls under their shrunk
// names: a(useCase) = addUseCase, b(useCase) = contains.
package androidx.camera.core;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UseCaseGroup {
    private final Set<UseCase> useCases = new CopyOnWriteArraySet<>();

    public boolean a(UseCase useCase) {
        return useCases.add(useCase);
    }

    public boolean b(UseCase useCase) {
        return useCases.contains(useCase);
    }

    public Collection<UseCase> getUseCases() {
        return Collections.unmodifiableSet(useCases);
    }
}

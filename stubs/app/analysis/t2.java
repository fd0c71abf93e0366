// Stand-in for CameraX's UseCaseGroup under its R8 name: a(useCase) = addUseCase, b(useCase) = contains,
// c() = getUseCases().
package app.analysis;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class t2 {
    private final Set<o2> useCases = new CopyOnWriteArraySet<>();

    public boolean a(o2 useCase) {
        return useCases.add(useCase);
    }

    public boolean b(o2 useCase) {
        return useCases.contains(useCase);
    }

    public Collection<o2> c() {
        return Collections.unmodifiableSet(useCases);
    }
}

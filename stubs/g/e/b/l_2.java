// Stand-in for CameraX's BaseCamera under its R8 name: a(useCase) = onUseCaseActive, b(useCase) = onUseCaseInactive.
package g.e.b;

import app.analysis.o2;

public abstract class l_2 {
    public abstract void a(o2 useCase);

    public abstract void b(o2 useCase);
}

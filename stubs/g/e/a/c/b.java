// Stand-in for CameraX camera2's Camera (a device) under its R8 name: j = its camera control. It has no sensor:
// deliverFrame hands a frame that a caller pushes to every active image analysis use case bound to it.
package g.e.a.c;

import androidx.camera.core.ImageProxy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.analysis.o2;
import app.analysis.w0;
import g.e.b.l_2;

public class b extends l_2 {
    public final e j = new e();
    private final Set<o2> activeUseCases = new CopyOnWriteArraySet<>();

    @Override
    public void a(o2 useCase) {
        activeUseCases.add(useCase);
    }

    @Override
    public void b(o2 useCase) {
        activeUseCases.remove(useCase);
    }

    public void deliverFrame(ImageProxy frame) {
        for (o2 useCase : activeUseCases) {
            if (useCase instanceof w0) {
                ((w0) useCase).deliverFrame(frame);
            }
        }
    }
}

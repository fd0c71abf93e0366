// Stand-in for CameraX's use-case configuration (CameraDeviceConfig / UseCaseConfig) under its R8 name: the lens
// the use case wants and its event listener; a(default) = getUseCaseEventListener(default).
package g.e.b;

import app.analysis.f0;
import app.analysis.o2;

public class v {
    public f0.d lensFacing = f0.d.BACK;
    public o2.a eventListener;

    public o2.a a(o2.a defaultValue) {
        return eventListener != null ? eventListener : defaultValue;
    }
}

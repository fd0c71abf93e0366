// Stand-in for CameraX's use-case configuration (CameraDeviceConfig / UseCaseConfig, not served): the lens the use
// case wants and its event listener.
package androidx.camera.core;

import app.analysis.f0;
import app.analysis.o2;

public class UseCaseConfig {
    public f0.d lensFacing = f0.d.BACK;
    public o2.a eventListener;

    public o2.a getUseCaseEventListener(o2.a valueIfMissing) {
        return eventListener != null ? eventListener : valueIfMissing;
    }
}

// Stand-in for CameraX's BaseCamera (not served): a camera that its use cases tell when they become active or inactive.
package androidx.camera.core;

import app.analysis.o2;

public interface BaseCamera {
    void onUseCaseActive(o2 useCase);

    void onUseCaseInactive(o2 useCase);
}

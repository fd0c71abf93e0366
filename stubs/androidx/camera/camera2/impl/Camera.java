// Stand-in for CameraX camera2's Camera (a device, not served): mCameraControl = its camera control. It has no
// sensor: deliverFrame hands a frame that a caller pushes to every active image analysis use case bound to it.
package androidx.camera.camera2.impl;

import androidx.camera.core.BaseCamera;
import androidx.camera.core.ImageProxy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.analysis.o2;
import app.analysis.w0;

public class Camera implements BaseCamera {
    public final Camera2CameraControl mCameraControl = new Camera2CameraControl();
    private final Set<o2> activeUseCases = new CopyOnWriteArraySet<>();

    @Override
    public void onUseCaseActive(o2 useCase) {
        activeUseCases.add(useCase);
    }

    @Override
    public void onUseCaseInactive(o2 useCase) {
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

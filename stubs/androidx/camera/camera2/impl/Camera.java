// Stand-in for CameraX camera2's Camera (a device, not served): mCameraControl = its camera control. It has no
// sensor: deliverFrame hands a frame that a caller pushes to every active image analysis use case bound to it.
package androidx.camera.camera2.impl;

import androidx.camera.core.BaseCamera;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Camera implements BaseCamera {
    public final Camera2CameraControl mCameraControl = new Camera2CameraControl();
    private final Set<UseCase> activeUseCases = new CopyOnWriteArraySet<>();

    @Override
    public void onUseCaseActive(UseCase useCase) {
        activeUseCases.add(useCase);
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        activeUseCases.remove(useCase);
    }

    public void deliverFrame(ImageProxy frame) {
        for (UseCase useCase : activeUseCases) {
            if (useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).deliverFrame(frame);
            }
        }
    }
}

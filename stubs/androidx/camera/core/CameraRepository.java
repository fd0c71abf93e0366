// Stand-in for CameraX's CameraRepository (not served): the one back camera, id "0".
package androidx.camera.core;

import androidx.camera.camera2.impl.Camera;

public final class CameraRepository {
    private final BaseCamera backCamera = new Camera();

    public BaseCamera getCamera(String cameraId) {
        return "0".equals(cameraId) ? backCamera : null;
    }
}

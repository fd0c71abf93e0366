// Stand-in for CameraX camera2's Camera2DeviceSurfaceManager (not served): the stand-in camera gives every new use
// case 640x480.
package androidx.camera.camera2.impl;

import android.util.Size;

import androidx.camera.core.CameraDeviceSurfaceManager;
import androidx.camera.core.UseCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Camera2DeviceSurfaceManager implements CameraDeviceSurfaceManager {
    @Override
    public Map<UseCase, Size> getSuggestedResolutions(String cameraId, List<UseCase> originalUseCases,
            List<UseCase> newUseCases) {
        Map<UseCase, Size> sizes = new HashMap<>();
        for (UseCase useCase : newUseCases) {
            sizes.put(useCase, new Size(640, 480));
        }
        return sizes;
    }
}

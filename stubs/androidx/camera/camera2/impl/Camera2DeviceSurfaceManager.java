// Stand-in for CameraX camera2's Camera2DeviceSurfaceManager (not served): the stand-in camera gives every new use
// case 640x480.
package androidx.camera.camera2.impl;

import android.util.Size;

import androidx.camera.core.CameraDeviceSurfaceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analysis.o2;

public class Camera2DeviceSurfaceManager implements CameraDeviceSurfaceManager {
    @Override
    public Map<o2, Size> getSuggestedResolutions(String cameraId, List<o2> originalUseCases, List<o2> newUseCases) {
        Map<o2, Size> sizes = new HashMap<>();
        for (o2 useCase : newUseCases) {
            sizes.put(useCase, new Size(640, 480));
        }
        return sizes;
    }
}

// Stand-in for CameraX's CameraDeviceSurfaceManager (not served): picks the resolutions of the use cases bound to a
// camera.
package androidx.camera.core;

import android.util.Size;

import java.util.List;
import java.util.Map;

public interface CameraDeviceSurfaceManager {
    Map<UseCase, Size> getSuggestedResolutions(String cameraId, List<UseCase> originalUseCases,
            List<UseCase> newUseCases);
}

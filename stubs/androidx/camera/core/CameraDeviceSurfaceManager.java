// Stand-in for CameraX's CameraDeviceSurfaceManager (not served): picks the resolutions of the use cases bound to a
// camera.
package androidx.camera.core;

import android.util.Size;

import java.util.List;
import java.util.Map;

import app.analysis.o2;

public interface CameraDeviceSurfaceManager {
    Map<o2, Size> getSuggestedResolutions(String cameraId, List<o2> originalUseCases, List<o2> newUseCases);
}

// Stand-in for CameraX's UseCase (not served). mUseCaseConfig = its config; EventListener is told the camera id when
// the use case is bound. Members the camera code calls under their shrunk names: d_3 = attached surface resolutions
// by camera id (mAttachedSurfaceResolutionMap); a_4 = state-change listeners, the cameras (mListeners); b_3 = attached
// camera controls (mAttachedCameraControlMap); b() = getAttachedCameraIds(); a(map) = onSuggestedResolutionUpdated;
// c(id) = onCameraControlReady; d() = notifyActive().
package androidx.camera.core;

import android.util.Size;

import androidx.camera.camera2.impl.Camera2CameraControl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class UseCase {
    public final UseCaseConfig mUseCaseConfig;
    public final Map<String, Size> d_3 = new HashMap<>();
    public final Set<BaseCamera> a_4 = new CopyOnWriteArraySet<>();
    public final Map<String, Camera2CameraControl> b_3 = new HashMap<>();

    protected UseCase(UseCaseConfig config) {
        this.mUseCaseConfig = config;
    }

    public interface EventListener {
        void onBind(String cameraId);
    }

    public static String getCameraIdUnchecked(UseCaseConfig config) {
        try {
            return CameraX.getCameraWithCameraDeviceConfig(config);
        } catch (CameraInfoUnavailableException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Set<String> b() {
        return d_3.keySet();
    }

    public Map<String, Size> a(Map<String, Size> suggestedResolutions) {
        return suggestedResolutions;
    }

    public void c(String cameraId) {
    }

    public void d() {
        for (BaseCamera camera : a_4) {
            camera.onUseCaseActive(this);
        }
    }

    public void notifyInactive() {
        for (BaseCamera camera : a_4) {
            camera.onUseCaseInactive(this);
        }
    }
}

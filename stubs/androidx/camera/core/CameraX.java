// Stand-in for CameraX's CameraX class (not served), with one back camera (id "0", a device stand-in). INSTANCE holds
// its camera and use-case group repositories and its surface manager; checkInitialized() is the initialised check.
package androidx.camera.core;

import androidx.camera.camera2.impl.Camera2DeviceSurfaceManager;
import androidx.lifecycle.LifecycleOwner;

public final class CameraX {
    public enum LensFacing {
        FRONT,
        BACK
    }

    public static final CameraX INSTANCE = new CameraX();

    public final CameraRepository mCameraRepository = new CameraRepository();
    public final UseCaseGroupRepository mUseCaseGroupRepository = new UseCaseGroupRepository();
    private final Camera2DeviceSurfaceManager surfaceManager = new Camera2DeviceSurfaceManager();

    private CameraX() {
    }

    public UseCaseGroupLifecycleController getOrCreateUseCaseGroup(LifecycleOwner lifecycleOwner) {
        return mUseCaseGroupRepository.getOrCreateUseCaseGroup(lifecycleOwner);
    }

    public static void checkInitialized() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Must call CameraX.initialize() first");
        }
    }

    public static String getCameraWithCameraDeviceConfig(UseCaseConfig config) throws CameraInfoUnavailableException {
        if (config.lensFacing != LensFacing.BACK) {
            throw new CameraInfoUnavailableException("No camera with lens facing " + config.lensFacing);
        }
        return "0";
    }

    public static CameraDeviceSurfaceManager getSurfaceManager() {
        return INSTANCE.surfaceManager;
    }
}

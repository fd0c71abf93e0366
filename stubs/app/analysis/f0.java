// Stand-in for CameraX's CameraX class (not served) under its R8 name, with one back camera (id "0", a device
// stand-in). h = the instance; a(owner) = getOrCreateUseCaseGroup; c_4 = use-case-group repository (a() =
// getUseCaseGroups()); a_4 = camera repository (a(id) = getCamera); static a(config) =
// getCameraWithCameraDeviceConfig; static c() = getSurfaceManager(); static d() = the initialised check; nested d =
// LensFacing.
package app.analysis;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.camera2.impl.Camera2DeviceSurfaceManager;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraDeviceSurfaceManager;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.UseCaseConfig;
import androidx.camera.core.UseCaseGroupLifecycleController;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;


public final class f0 {
    public enum d {
        FRONT,
        BACK
    }

    public static final f0 h = new f0();

    public final CameraRepository a_4 = new CameraRepository();
    public final UseCaseGroupRepository c_4 = new UseCaseGroupRepository();
    private final Camera2DeviceSurfaceManager surfaceManager = new Camera2DeviceSurfaceManager();

    private f0() {
    }

    public UseCaseGroupLifecycleController a(LifecycleOwner lifecycleOwner) {
        return c_4.getOrCreate(lifecycleOwner);
    }

    public static void d() {
        if (h == null) {
            throw new IllegalStateException("Must call CameraX.initialize() first");
        }
    }

    public static String a(UseCaseConfig config) throws CameraInfoUnavailableException {
        if (config.lensFacing != d.BACK) {
            throw new CameraInfoUnavailableException("No camera with lens facing " + config.lensFacing);
        }
        return "0";
    }

    public static CameraDeviceSurfaceManager c() {
        return h.surfaceManager;
    }

    public static final class CameraRepository {
        private final BaseCamera backCamera = new Camera();

        public BaseCamera a(String cameraId) {
            return "0".equals(cameraId) ? backCamera : null;
        }
    }

    public static final class UseCaseGroupRepository {
        private final Map<LifecycleOwner, UseCaseGroupLifecycleController> controllers = new HashMap<>();

        synchronized UseCaseGroupLifecycleController getOrCreate(LifecycleOwner owner) {
            UseCaseGroupLifecycleController controller = controllers.get(owner);
            if (controller == null) {
                controller = new UseCaseGroupLifecycleController(owner, new t2(), () -> remove(owner));
                controllers.put(owner, controller);
            }
            return controller;
        }

        synchronized void remove(LifecycleOwner owner) {
            controllers.remove(owner);
        }

        public synchronized Collection<UseCaseGroupLifecycleController> a() {
            return Collections.unmodifiableCollection(new java.util.ArrayList<>(controllers.values()));
        }
    }
}

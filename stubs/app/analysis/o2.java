// Stand-in for CameraX's UseCase under its R8 name. f_4 = its config; d_3 = attached surface resolutions by camera
// id; a_4 = state-change listeners (the cameras); b_3 = attached camera controls; b() = getAttachedCameraIds();
// static b(config) = getCameraIdUnchecked; a(map) = onSuggestedResolutionUpdated; c(id) = onCameraControlReady;
// d() = notifyActive. Nested a = UseCase.EventListener (a(id) = onBind).
package app.analysis;

import android.util.Size;

import androidx.camera.camera2.impl.Camera2CameraControl;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.UseCaseConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


public abstract class o2 {
    public final UseCaseConfig f_4;
    public final Map<String, Size> d_3 = new HashMap<>();
    public final Set<BaseCamera> a_4 = new CopyOnWriteArraySet<>();
    public final Map<String, Camera2CameraControl> b_3 = new HashMap<>();

    protected o2(UseCaseConfig config) {
        this.f_4 = config;
    }

    public interface a {
        void a(String cameraId);
    }

    public static String b(UseCaseConfig config) {
        try {
            return f0.a(config);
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

    public void e() {
        for (BaseCamera camera : a_4) {
            camera.onUseCaseInactive(this);
        }
    }
}

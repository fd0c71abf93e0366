// Stand-in for CameraX's UseCase under its R8 name. f_4 = its config; d_3 = attached surface resolutions by camera
// id; a_4 = state-change listeners (the cameras); b_3 = attached camera controls; b() = getAttachedCameraIds();
// static b(config) = getCameraIdUnchecked; a(map) = onSuggestedResolutionUpdated; c(id) = onCameraControlReady;
// d() = notifyActive. Nested a = UseCase.EventListener (a(id) = onBind).
package app.analysis;

import android.util.Size;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import g.e.b.d0;
import g.e.b.l_2;
import g.e.b.v;

public abstract class o2 {
    public final v f_4;
    public final Map<String, Size> d_3 = new HashMap<>();
    public final Set<l_2> a_4 = new CopyOnWriteArraySet<>();
    public final Map<String, g.e.a.c.e> b_3 = new HashMap<>();

    protected o2(v config) {
        this.f_4 = config;
    }

    public interface a {
        void a(String cameraId);
    }

    public static String b(v config) {
        try {
            return f0.a(config);
        } catch (d0 e) {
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
        for (l_2 camera : a_4) {
            camera.a(this);
        }
    }

    public void e() {
        for (l_2 camera : a_4) {
            camera.b(this);
        }
    }
}

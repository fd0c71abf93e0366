// Stand-in for CameraX camera2's Camera2DeviceSurfaceManager under its R8 name: a(cameraId, bound, new) =
// getSuggestedResolutions; the stand-in camera gives every new use case 640x480.
package g.e.a.c;

import android.util.Size;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analysis.o2;
import g.e.b.y;

public class k_2 extends y {
    public Map<o2, Size> a(String cameraId, List<o2> boundUseCases, List<o2> newUseCases) {
        Map<o2, Size> sizes = new HashMap<>();
        for (o2 useCase : newUseCases) {
            sizes.put(useCase, new Size(640, 480));
        }
        return sizes;
    }
}

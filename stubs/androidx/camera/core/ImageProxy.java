// Stand-in for CameraX's ImageProxy (not served): one camera frame (YUV planes). The frames the camera stand-in
// hands on are of this type; the R8 name app.analysis.g1 holds the members.
package androidx.camera.core;

public interface ImageProxy extends app.analysis.g1 {
    interface PlaneProxy extends app.analysis.g1.a {
    }
}

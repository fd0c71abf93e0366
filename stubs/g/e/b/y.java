// Stand-in for CameraX's CameraDeviceSurfaceManager under its R8 name.
package g.e.b;

public abstract class y {
}

// Stand-in for CameraX camera2's Camera2CameraControl (not served; the device stand-in has no controls).
package androidx.camera.camera2.impl;

public class Camera2CameraControl {
}

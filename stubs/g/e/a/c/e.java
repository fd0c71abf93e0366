// Stand-in for CameraX camera2's Camera2CameraControl under its R8 name (the device stand-in has no controls).
package g.e.a.c;

public class e {
}

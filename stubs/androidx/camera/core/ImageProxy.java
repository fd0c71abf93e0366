// Stand-in for CameraX's ImageProxy (not served): one camera frame (YUV planes). The frames the camera stand-in hands
// on are of this type. PlaneProxy's a() = getRowStride(), b() = getPixelStride() and c() = getBuffer() are the shrunk
// names the frame conversion still calls.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();

        default int a() {
            return getRowStride();
        }

        default int b() {
            return getPixelStride();
        }

        default ByteBuffer c() {
            return getBuffer();
        }
    }
}

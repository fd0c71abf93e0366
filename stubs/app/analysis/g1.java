// Stand-in for CameraX's ImageProxy (not served) under its R8 name; androidx.camera.core.ImageProxy extends it, so
// both names are one type. PlaneProxy's R8 members: a() = getRowStride(), b() = getPixelStride(), c() = getBuffer().
package app.analysis;

import java.nio.ByteBuffer;

public interface g1 extends AutoCloseable {
    int getWidth();

    int getHeight();

    a[] getPlanes();

    @Override
    void close();

    interface a {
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

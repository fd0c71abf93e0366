// Stand-in for CameraX's Preview use case (not served). The device stand-in renders no preview.
package androidx.camera.core;

public class Preview extends UseCase {
    public Preview(PreviewConfig config) {
        super(config);
    }
}

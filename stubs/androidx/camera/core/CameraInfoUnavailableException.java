// Stand-in for CameraX's CameraInfoUnavailableException (not served): no camera matches a use case's config.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }
}

// Stand-in for CameraX's image reader of the analysis use case, ImageReaderProxy (not served): keeps the newest frame
// handed to it (older ones are closed) and tells its OnImageAvailableListener.
package androidx.camera.core;

public final class ImageReaderProxy {
    public interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy imageReader);
    }

    private ImageProxy latest;
    private final OnImageAvailableListener listener;

    public ImageReaderProxy(OnImageAvailableListener listener) {
        this.listener = listener;
    }

    public synchronized ImageProxy acquireLatestImage() {
        ImageProxy image = latest;
        latest = null;
        return image;
    }

    public void onFrame(ImageProxy image) {
        synchronized (this) {
            if (latest != null) {
                latest.close();
            }
            latest = image;
        }
        listener.onImageAvailable(this);
    }
}

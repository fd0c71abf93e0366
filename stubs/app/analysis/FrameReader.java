// Stand-in for CameraX's image reader of the analysis use case (ImageReaderProxy): keeps the newest frame handed to
// it (older ones are closed) and tells its listener; Analyzer = ImageReaderProxy.OnImageAvailableListener.
package app.analysis;

import androidx.camera.core.ImageProxy;

public final class FrameReader {
    public interface Analyzer {
        void onImageAvailable(FrameReader reader);
    }

    private ImageProxy latest;
    private final Analyzer listener;

    public FrameReader(Analyzer listener) {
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

// Stand-in for CameraX's ImageAnalysis use case under its R8 name. h = the subscribed analyzer, i = its executor;
// d() (inherited) = notifyActive; nested e = ImageReaderMode, c_2 = ImageAnalysis.Analyzer. Once a resolution is
// attached it reads frames through a FrameReader, whose listener runs AbstractFrameAnalyzer.analyze on the executor.
package app.analysis;

import android.util.Size;

import androidx.camera.core.ImageProxy;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class w0 extends o2 {
    public enum e {
        ACQUIRE_LATEST_IMAGE,
        ACQUIRE_NEXT_IMAGE
    }

    public interface c_2 extends FrameAnalysis.CameraAnalyzerRef {
    }

    public final AtomicReference<FrameAnalysis.CameraAnalyzerRef> h = new AtomicReference<>();
    public final AtomicReference<Executor> i = new AtomicReference<>();
    private final AtomicInteger rotation = new AtomicInteger();
    private FrameReader reader;

    public w0(z0 config) {
        super(config);
        // Surface.ROTATION_0..270 as degrees, the rotation the analyzer receives with each frame
        rotation.set(config.targetRotation * 90);
    }

    @Override
    public Map<String, Size> a(Map<String, Size> suggestedResolutions) {
        reader = new FrameReader(new AbstractFrameAnalyzer(h, rotation, i) {
            @Override
            public void onImageAvailable(FrameReader frameReader) {
                ImageProxy image = frameReader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                Executor executor = getExecutor().get();
                if (executor == null) {
                    image.close();
                    return;
                }
                executor.execute(() -> {
                    try {
                        analyze(image);
                    } finally {
                        image.close();
                    }
                });
            }
        });
        return suggestedResolutions;
    }

    public void deliverFrame(ImageProxy frame) {
        FrameReader frameReader = reader;
        if (frameReader == null) {
            frame.close();
            return;
        }
        frameReader.onFrame(frame);
    }
}

// Stand-in for CameraX's ImageAnalysis use case (not served). mSubscribedAnalyzer = the subscribed analyzer; i = its
// executor, left under its shrunk name. Once a resolution is attached it reads frames through an ImageReaderProxy,
// whose listener runs AbstractFrameAnalyzer.analyze on the executor. The app's analyze body runs inside that reader
// (AbstractFrameAnalyzer), so Analyzer itself declares no method.
package androidx.camera.core;

import android.util.Size;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.analysis.AbstractFrameAnalyzer;

public class ImageAnalysis extends UseCase {
    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE,
        ACQUIRE_NEXT_IMAGE
    }

    public interface Analyzer {
    }

    public final AtomicReference<Analyzer> mSubscribedAnalyzer = new AtomicReference<>();
    public final AtomicReference<Executor> i = new AtomicReference<>();
    private final AtomicInteger rotation = new AtomicInteger();
    private ImageReaderProxy reader;

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config);
        // Surface.ROTATION_0..270 as degrees, the rotation the analyzer receives with each frame
        rotation.set(config.targetRotation * 90);
    }

    @Override
    public Map<String, Size> a(Map<String, Size> suggestedResolutions) {
        reader = new ImageReaderProxy(new AbstractFrameAnalyzer(mSubscribedAnalyzer, rotation, i) {
            @Override
            public void onImageAvailable(ImageReaderProxy imageReader) {
                ImageProxy image = imageReader.acquireLatestImage();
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
        ImageReaderProxy imageReader = reader;
        if (imageReader == null) {
            frame.close();
            return;
        }
        imageReader.onFrame(frame);
    }
}

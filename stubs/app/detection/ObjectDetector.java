// Stand-in for the on-device object detection model (a TensorFlow Lite detector, not served): it sees nothing in the
// bitmap and reports the detections a caller has handed it with setDetections.
package app.detection;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.devsettings.TextRecognizer;

public class ObjectDetector implements TextRecognizer {
    private volatile List<TextBlock> detections = Collections.emptyList();
    private volatile boolean statLogging;
    private int runs;

    public void setDetections(List<TextBlock> detections) {
        this.detections = new ArrayList<>(detections);
    }

    @Override
    public List<TextBlock> recognize(Bitmap bitmap) {
        runs++;
        List<TextBlock> copies = new ArrayList<>();
        for (TextBlock block : detections) {
            copies.add(new TextBlock(block.label, block.text, block.confidence, block.getBox()));
        }
        return copies;
    }

    @Override
    public String getText() {
        return statLogging ? "Detector runs: " + runs : "";
    }

    @Override
    public void setActive(boolean active) {
        statLogging = active;
    }
}

// Stand-in for CameraX's ImageAnalysis under the name the analyzer code uses: CameraAnalyzerRef =
// ImageAnalysis.Analyzer. The app's analyze body runs inside the use case's reader (AbstractFrameAnalyzer), so the
// analyzer type itself declares no method.
package app.analysis;

public final class FrameAnalysis {
    private FrameAnalysis() {
    }

    public interface CameraAnalyzerRef {
    }
}

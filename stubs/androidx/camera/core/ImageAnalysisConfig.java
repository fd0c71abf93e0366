// Stand-in for CameraX's ImageAnalysisConfig and its Builder (not served). The Builder's a(int) = setTargetRotation,
// left under its shrunk name.
package androidx.camera.core;

import android.view.Surface;

public class ImageAnalysisConfig extends UseCaseConfig {
    public int targetRotation = Surface.ROTATION_0;
    public ImageAnalysis.ImageReaderMode imageReaderMode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

    public static class Builder {
        private final ImageAnalysisConfig config = new ImageAnalysisConfig();

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            config.lensFacing = lensFacing;
            return this;
        }

        public Builder a(int rotation) {
            config.targetRotation = rotation;
            return this;
        }

        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            config.imageReaderMode = mode;
            return this;
        }

        /**
         * Returns the builder's own config, so later builder calls still change it; CameraX's
         * build makes a separate config.
         */
        public ImageAnalysisConfig build() {
            return config;
        }
    }
}

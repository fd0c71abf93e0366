// Stand-in for CameraX's ImageAnalysisConfig under its R8 name; nested a = ImageAnalysisConfig.Builder (a(lens) =
// setLensFacing, a(int) = setTargetRotation, a(mode) = setImageReaderMode, a() = build()).
package app.analysis;

import android.view.Surface;

import androidx.camera.core.UseCaseConfig;

public class z0 extends UseCaseConfig {
    public int targetRotation = Surface.ROTATION_0;
    public w0.e imageReaderMode = w0.e.ACQUIRE_NEXT_IMAGE;

    public static class a {
        private final z0 config = new z0();

        public a a(f0.d lensFacing) {
            config.lensFacing = lensFacing;
            return this;
        }

        public a a(int rotation) {
            config.targetRotation = rotation;
            return this;
        }

        public a a(w0.e mode) {
            config.imageReaderMode = mode;
            return this;
        }

        public z0 a() {
            return config;
        }
    }
}

// Stand-in for CameraX's PreviewConfig under its R8 name; nested a = PreviewConfig.Builder (a(lens) =
// setLensFacing, a() = build()).
package app.analysis;

import androidx.camera.core.UseCaseConfig;

public class y1 extends UseCaseConfig {
    public static class a {
        private final y1 config = new y1();

        public a a(f0.d lensFacing) {
            config.lensFacing = lensFacing;
            return this;
        }

        public y1 a() {
            return config;
        }
    }
}

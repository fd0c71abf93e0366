// Stand-in for CameraX's PreviewConfig and its Builder (not served).
package androidx.camera.core;

public class PreviewConfig extends UseCaseConfig {
    public static class Builder {
        private final PreviewConfig config = new PreviewConfig();

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            config.lensFacing = lensFacing;
            return this;
        }

        public PreviewConfig build() {
            return config;
        }
    }
}

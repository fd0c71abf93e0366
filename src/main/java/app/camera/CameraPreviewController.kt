package app.camera

import android.view.TextureView
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig

/** Builds the camera preview use case for the drive screen's texture view. */
class CameraPreviewController private constructor() {
    companion object {
        fun create(config: PreviewConfig, textureView: TextureView): Preview = Preview(config)
    }
}

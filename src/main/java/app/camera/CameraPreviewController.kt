package app.camera

import android.view.TextureView
import app.analysis.x1
import app.analysis.y1

/** Builds the camera preview use case for the drive screen's texture view. */
class CameraPreviewController private constructor() {
    companion object {
        fun create(config: y1, textureView: TextureView): x1 = x1(config)
    }
}

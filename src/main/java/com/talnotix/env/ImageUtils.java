package com.talnotix.env;

import android.graphics.Matrix;
import android.util.Log;

/**
 * Image helpers of the camera path: the YUV to ARGB conversion (native when its library is loaded) and the frame
 * to crop transformation.
 */
public class ImageUtils {
    public static final Logger LOGGER = new Logger();

    /** Cleared after the native conversion was found missing once. */
    public static boolean useNativeConversion = true;

    public static native void convertYUV420ToARGB8888(byte[] y, byte[] u, byte[] v, int[] output, int width, int height,
                                                      int yRowStride, int uvRowStride, int uvPixelStride, boolean halfSize);

    /**
     * The matrix that maps a frame of srcWidth x srcHeight, turned by applyRotation degrees (a multiple of 90), onto
     * dstWidth x dstHeight; stretched, unless maintainAspectRatio keeps the aspect and crops the overflow.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            // Rotate around the frame's centre.
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleFactorX = dstWidth / (float) inWidth;
            float scaleFactorY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                float scaleFactor = Math.max(scaleFactorX, scaleFactorY);
                matrix.postScale(scaleFactor, scaleFactor);
            } else {
                matrix.postScale(scaleFactorX, scaleFactorY);
            }
        }
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }

    public static final class Logger {
        public void warn(String message) {
            Log.w("ImageUtils", message);
        }
    }
}

/*
 * Declares a recognizer that turns a Bitmap into a list of TextBlock results, each with a label,
 * text, confidence and box, any of which may be null. TextBlock's toString joins the non-null
 * parts into one line.
 */
package app.devsettings;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

public interface TextRecognizer {
    class TextBlock {

        public final String label;
        public final String text;
        public final Float confidence;
        public RectF box;

        public TextBlock(String label, String text, Float confidence, RectF box) {
            this.label = label;
            this.text = text;
            this.confidence = confidence;
            this.box = box;
        }

        public RectF getBox() {
            // Returns a copy, so callers can change the rectangle without altering the stored box;
            // the box field itself stays public and writable.
            return new RectF(box);
        }

        @Override
        public String toString() {
            String result = "";
            if (label != null) {
                StringBuilder labelBuilder = new StringBuilder("");
                labelBuilder.append("[");
                labelBuilder.append(label);
                labelBuilder.append("] ");
                result = labelBuilder.toString();
            }
            if (text != null) {
                StringBuilder textBuilder = new StringBuilder(result);
                textBuilder.append(text);
                textBuilder.append(" ");
                result = textBuilder.toString();
            }
            if (confidence != null) {
                StringBuilder confidenceBuilder = new StringBuilder(result);
                // A confidence of 0.953 becomes (95.3%); String.format uses the default locale, so
                // the decimal mark can differ between devices.
                confidenceBuilder.append(String.format("(%.1f%%) ", confidence * 100.0f));
                result = confidenceBuilder.toString();
            }
            if (box != null) {
                StringBuilder boxBuilder = new StringBuilder(result);
                boxBuilder.append(box);
                boxBuilder.append(" ");
                result = boxBuilder.toString();
            }
            // Every part ends with a space, so trim drops the last one: label a with only
            // confidence 0.5 gives [a] (50.0%), and all-null fields give an empty string.
            return result.trim();
        }
    }

    List<TextBlock> recognize(Bitmap bitmap);

    String getText();

    void setActive(boolean active);
}

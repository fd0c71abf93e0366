package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the avatar picture from its URL in the background and hands it to the callback on the main
 * thread; an empty URL or a failed load gives onAvatarError.
 */
public class AvatarLoader extends AsyncTask<String, Void, Bitmap> {
    public interface Callback {
        void onAvatarLoaded(Bitmap bitmap);

        void onAvatarError();
    }

    private final Callback callback;

    public AvatarLoader(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls[0] == null || urls[0].isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            callback.onAvatarError();
        } else {
            callback.onAvatarLoaded(bitmap);
        }
    }
}
